/*
 * Single-method callback interface; implementers supply a no-argument Update.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

public interface OnCallbackReceived {
    public void Update();
}
