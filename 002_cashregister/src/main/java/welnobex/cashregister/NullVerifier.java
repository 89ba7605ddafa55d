/*
 * Null checks that return their argument, so a caller can validate and assign in one expression,
 * as in PaymentResourceV1REST. Each helper throws on failure: OnlineResponseException by default,
 * or RuntimeException from getNotNullRe.
 */
package welnobex.cashregister;

import welnobex.cashregister.ws.Response;

public class NullVerifier {

    /**
     * Delegates with code NONE and status BAD_REQUEST.
     */
    public static <T> T getNotNull(T objectOrValue,String messageIfObjectIsNull) throws OnlineResponseException{
        return getNotNull(objectOrValue,messageIfObjectIsNull,OnlineResponseException.NONE,Response.Status.BAD_REQUEST);
    }

    public static <T> T getNotNull(T objectOrValue, String messageIfObjectIsNull, Integer onlineResponseExceptionCode, Response.Status httpStatus) throws OnlineResponseException{

        // A null code or status falls back to NONE and BAD_REQUEST, so the thrown exception never
        // carries null for them.
        if(onlineResponseExceptionCode==null){
            onlineResponseExceptionCode=OnlineResponseException.NONE;
        }

        if(httpStatus==null){
            httpStatus= Response.Status.BAD_REQUEST;
        }

        if(objectOrValue==null){
            throw new OnlineResponseException(httpStatus,onlineResponseExceptionCode,messageIfObjectIsNull);
        }

        return objectOrValue;
    }

    /**
     * Inverse check: passes only when the value is null, and then always returns null.
     */
    public static <T> T getNull(T objectOrValue, String messageIfObjectIsNotNull) throws OnlineResponseException{

        if(objectOrValue!=null){
            throw new OnlineResponseException(Response.Status.BAD_REQUEST,
                    OnlineResponseException.NONE,
                    messageIfObjectIsNotNull);
        }
        return objectOrValue;
    }

    /**
     * Unchecked variant for callers that do not declare OnlineResponseException.
     */
    public static <T> T getNotNullRe(T objectOrValue, String messageIfObjectIsNull) {

        if(objectOrValue==null){
            throw new RuntimeException(messageIfObjectIsNull);
        }

        return objectOrValue;
    }
}
