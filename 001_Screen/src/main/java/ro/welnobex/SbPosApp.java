package ro.welnobex;

/**
 * The application as seen by whoever starts it: its version and its entry point.
 */
public interface SbPosApp {

    /**
     * The version of the running application.
     */
    public String getVersion();

    /**
     * Entry point; receives the command-line arguments.
     */
    public void startMain(String[] args);

}
