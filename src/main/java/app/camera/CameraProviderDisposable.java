/*
 * Cleanup result for a Compose disposable effect. When the effect leaves composition, dispose
 * first detaches the camera preview observer from the lifecycle owner. It then waits on the camera
 * provider future and unbinds all use cases from the provider. Any failure, including checked ones
 * from the future, is rethrown unchanged.
 */
package app.camera;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.CameraPreviewController;

public final class CameraProviderDisposable implements DisposableEffectResult  {

    public final LifecycleOwner lifecycleOwner;
    public final CameraPreviewController observer;
    public final ListenableFuture cameraProviderFuture;

    public CameraProviderDisposable(LifecycleOwner lifecycleOwner, CameraPreviewController observer, ListenableFuture cameraProviderFuture) {
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
        this.cameraProviderFuture = cameraProviderFuture;
    }

    @Override
    public void dispose() {
        try {
            lifecycleOwner.getLifecycle().removeObserver(observer);
            // get() blocks until the provider is ready and can throw checked exceptions, which is
            // why the whole body sits in a catch of Throwable.
            ProcessCameraProvider cameraProvider = (ProcessCameraProvider) cameraProviderFuture.get();
            cameraProvider.unbindAll();
            System.out.println("unbindAll");
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only satisfies flow analysis so the
            // method needs no return path.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception object propagates as is, with its
        // type and stack trace.
        throw (T) thrown;
    }
}
