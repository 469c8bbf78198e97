package app.config;

public final class ApiEndpoint {
    public final String baseUrl;

    /**
     * baseUrl is final, so switching servers needs a new ApiEndpoint instance.
     */
    public ApiEndpoint(boolean useLocalServer) {
        // The local server is reached through the emulator's host loopback address
        // by default; the system property deliver.localServer points runs and tests elsewhere.
        this.baseUrl = useLocalServer ? System.getProperty("deliver.localServer", "http://10.0.2.2:3000") : "https://backend.example";
    }
}
