/*
 * Keeps a filter type, an intensity in percent and a source bitmap, and produces the filtered
 * bitmap on demand. getAsyncIconBitmap returns the cached result at once or runs the filter
 * through FilterApplier and caches the output. Each setter clears that cache so the next request
 * recomputes.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;

import common.lib.filter.FilterApplier;

import org.obvivex.instafilter.filter.OnPostFilteredListener;
import org.obvivex.instafilter.filter.gpu.GPUFilterType;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

public class FilterRes extends filters.FilterResource
{
	/**
	 * Percent value; applyFilter divides by 100, so 75 becomes a mix of 0.75.
	 */
	private int intensity = 100;
	private GPUFilterType filterType = GPUFilterType.NOFILTER;
	private Bitmap sourceBitmap = null;
	private Bitmap filteredBitmap = null;
	
	public FilterRes()
	{
		super();
	}
	
	public static void applyFilter(Context context,Bitmap bitmap, GPUFilterType filterType,int intensity,OnPostFilteredListener listener)
	{
		GPUImageFilter	filter = FilterApplier.createFilter(context,filterType);
		float newIntensity = intensity/ 100.0f;
		filter.setMix(newIntensity);

		FilterApplier.filterBitmap(bitmap, filter, listener);
	}
	
	@Override
	public void getAsyncIconBitmap(final org.obvivex.sysresource.resource.CameraOutput callback)
	{
		// A live cached result is delivered synchronously on the caller's thread.
		if(this.filteredBitmap != null && !this.filteredBitmap.isRecycled())
		{
			callback.onIconBitmapLoaded(this.filteredBitmap);
			return;
		}
		
		try
		{	
			// Locks on the source bitmap; if none was set, the null lock throws, the catch
			// swallows it, and the callback never fires.
			synchronized(sourceBitmap)
			{
				applyFilter(this.context, sourceBitmap, this.filterType, this.intensity, new OnPostFilteredListener(){

					@Override
					public void postFiltered(Bitmap bitmap) {
						// Cached until a setter clears it.
						FilterRes.this.filteredBitmap = bitmap;
						callback.onIconBitmapLoaded(FilterRes.this.filteredBitmap);
						
						
					}});
			}
			
				
		}
		catch(Throwable ex) { 
			return ; 
		}
	}
	
	@Override
	public GPUFilterType getFilterType()
	{
		// The superclass result is ignored; this class's own field is returned.
		super.getFilterType();
		return this.filterType;
	}

	@Override
	public void setFilterType(GPUFilterType filterType)
	{
		super.setFilterType(filterType);
		this.filterType = filterType;
		this.filteredBitmap = null;
	}
	
	@Override
	public void setSourceBitmap(Bitmap bitmap)
	{
		super.setSourceBitmap(bitmap);
		this.sourceBitmap = bitmap;
		this.filteredBitmap = null;
	}
	
	public void setIntensity(int intensity)
	{
		this.intensity = intensity;
		this.filteredBitmap = null;
	}
	
}
