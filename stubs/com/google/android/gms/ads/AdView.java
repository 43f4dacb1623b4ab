// Stand-in for the ads SDK's AdView, which no registry here serves, and no ad service is rebuilt:
// a plain grey strip of the banner's size. loadAd fetches nothing; resume, pause and destroy do
// nothing more.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
    private AdSize adSize;

    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    /**
     * The id is dropped here; the real AdView stores it and throws if it is set a second time.
     */
    public void setAdUnitId(String adUnitId)
    {
    }

    public void loadAd(AdRequest adRequest)
    {
    }

    public void resume()
    {
    }

    public void pause()
    {
    }

    public void destroy()
    {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (adSize == null)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
    }
}
