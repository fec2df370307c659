/*
 * Stand-in for es.voghdev.pdfviewpager.library.PDFViewPager (the PdfViewPager library, not served by
 * any registry here): a ViewPager for the pages a PDFPagerAdapter renders.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager {
    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
