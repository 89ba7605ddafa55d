/*
 * Checked exception that carries an HTTP status, a numeric code, a type label and a second message
 * besides the main text. The short constructors fill in code NONE, type ERROR and an empty second
 * message. NullVerifier and NumberUtils throw it with BAD_REQUEST when validation fails.
 */
package welnobex.cashregister;

import welnobex.cashregister.ws.Response;

public class OnlineResponseException extends Exception {

    /**
     * Values for the code field; NONE is the default used by the short constructors and the helper
     * classes.
     */
    public static int NONE=0;
    public static int KEY_NOT_FOUND=1;
    public static int KEY_NOT_VALID=2;
    public static int KEY_ALREADY_EXISTS=3;
    public static int OBJECT_ALREADY_EXISTS=4;
    public static int OBJECT_NOT_FOUND=5;
    public static int OBJECT_NOT_RECEIVED=6;
    public static int SOLD_NEGATIV=7;

    /**
     * Labels for the type field; ERROR is the default.
     */
    public static String ERROR="ERROR";
    public static String WARNING="WARNING";
    public static String ATTACK="ATTACK";

    private int code;
    private Response.Status status;
    private String type;
    private String privateMessage;

    /**
     * Delegates with code NONE, type ERROR and an empty second message.
     */
    public OnlineResponseException(Response.Status status, String text){
        this(status,NONE,text,ERROR,"");
    }

    public OnlineResponseException(Response.Status status,int code, String text){
        this(status,code,text,ERROR,"");
    }

    /**
     * The text becomes the exception message returned by getMessage; the other values are stored
     * as given, including nulls.
     */
    public OnlineResponseException(Response.Status status,int code,String text,String type,String privateMessage){
        super(text);

        this.status=status;
        this.code=code;
        this.type=type;
        this.privateMessage=privateMessage;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Response.Status getStatus() {
        return status;
    }

    public void setStatus(Response.Status status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrivateMessage() {
        return privateMessage;
    }

    public void setPrivateMessage(String privateMessage) {
        this.privateMessage = privateMessage;
    }

}
