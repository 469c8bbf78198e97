package app;

import android.app.Service;

/**
 * Empty abstract base; each subclass must still implement Service's abstract onBind.
 */
public abstract class BaseCaptureService extends Service {
}
