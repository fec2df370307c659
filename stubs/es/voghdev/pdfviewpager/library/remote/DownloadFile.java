/*
 * Stand-in for es.voghdev.pdfviewpager.library.remote.DownloadFile (the PdfViewPager library, not
 * served by any registry here): the download of a remote PDF made by RemotePDFViewPager.
 */
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
    /** Told on the main looper. */
    interface Listener {
        /** destinationPath: the local copy of the file at url. */
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** Bytes received so far, of total (-1 when the server does not say). */
        void onProgressUpdate(int progress, int total);
    }
}
