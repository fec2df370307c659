/*
 * Stand-in for io.fabric.sdk.android.services.concurrency.AsyncTask (Fabric's AsyncTask, not served by
 * any registry here): Android's own AsyncTask does the same job.
 */
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
