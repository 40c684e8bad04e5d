/*
 * Checked exception that can carry a request code, which stays -1 when the no-argument constructor
 * is used.
 */
package elnevo.zennebex.de.apppublishing.exceptions;

public class ServerErrorException extends Exception {

    private int mRequestCode = -1;

    public ServerErrorException() {

        super();
    }

    public ServerErrorException(int requestCode) {

        super();
        mRequestCode = requestCode;
    }


    public int getRequestCode() {

        return mRequestCode;
    }
}
