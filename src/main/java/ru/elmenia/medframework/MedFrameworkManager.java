/*
 * Holds framework-wide entry points: two static shared manager instances, lazily created
 * per-instance controllers for scheduling, images and conferences, and the app id and secret key
 * set by initApplicationParams. Timeouts and default error text live in the RequestHelper and
 * ErrorHelper singletons, which this class only forwards to.
 */
package ru.elmenia.medframework;

public class MedFrameworkManager {
    /**
     * Created once at class load, so sharedManager and extendedSharedManager return the same
     * object on every call.
     */
    private static CommonFrameworkManager manager = new CommonFrameworkManager();
    private static ExtendedFrameworkManager extendedManager = new ExtendedFrameworkManager();

    /**
     * Fixed error texts visible to the package and to subclasses.
     */
    protected static String CLIENT_AUTHORIZATION_REQUIRED = "Client authorization required";
    protected static String EMPLOYEE_AUTHORIZATION_REQUIRED = "Employee authorization required";
    protected static String CLIENT_EMPLOYEE_AUTHORIZATION_REQUIRED = "Client or employee authorization required";

    private SchedController controller = null;
    private ImageController imageController = null;

    ApplicationParams applicationParams = new ApplicationParams();
    /**
     * Both values start empty and stay so until initApplicationParams is called.
     */
    class ApplicationParams {
        String appId = "";
        String secretKey = "";
    }

    /**
     * Inner class, so each item needs an enclosing manager; its fields default to empty strings
     * and false.
     */
    public class ProfileItem implements ProfileInfo {
        @Override
        public String getSiteAddress() { return siteAddress; }

        @Override
        public String getUserLogin() { return userLogin; }

        @Override
        public String getUserPassword() { return userPassword; }

        @Override
        public boolean getIsEmployee() { return isEmployee; }

        protected String siteAddress = "";
        protected String userLogin = "";
        protected String userPassword = "";
        protected boolean isEmployee = false;
    }

    private ConferenceManager conferenceManager = null;

    public static CommonFrameworkManager sharedManager(){
        return manager;
    }
    public static ExtendedFrameworkManager extendedSharedManager(){
        return extendedManager;
    }

    /**
     * Creates the controller on first call and returns that same object until clearController
     * resets it.
     */
    public SchedController getController() {
        if (controller == null){
            controller = new SchedController();
        }
        return controller;
    }

    /**
     * The next getController call then builds a new SchedController.
     */
    public void clearController(){
        controller=null;
    }

    public ImageController getImageController(){
        if (imageController == null){
            imageController = new ImageController();
        }
        return imageController;
    }

    public void initApplicationParams(String appId, String secretKey){
        applicationParams.appId = appId;
        applicationParams.secretKey = secretKey;
    }

    public ConferenceManager getConferenceManager(){
        if (conferenceManager == null){
            conferenceManager = new ConferenceManager();
        }
        return conferenceManager;
    }

    public void setDefaultException(String defaultException)
    {
        ErrorHelper.getErrorHelper().setException(defaultException);
    }

    public RequestHelper getRequestHelper() {
        return RequestHelper.getRequestHelper();
    }
}
