/*
 * Callback interface whose one method, Update, receives an int named pos.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

public interface OnCallbackReceivedTreatmentList {
    public void Update(int pos);
}
