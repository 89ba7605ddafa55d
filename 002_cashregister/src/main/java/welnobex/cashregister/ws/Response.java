package welnobex.cashregister.ws;

/**
 * Holds the HTTP status values carried by OnlineResponseException.
 */
public class Response {

    public enum Status {
        /**
         * BAD_REQUEST is the only status, the one an unknown model gives.
         */
        BAD_REQUEST
    }
}
