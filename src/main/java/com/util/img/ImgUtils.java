/*
 * Image helpers built on the universal image loader and BitmapFactory. The getImageView overloads
 * inflate a banner ImageView and fill it from a URL or a drawable id. setImageView loads a URL
 * into an existing view. setDrawable keeps a per-code PNG in DataManager's cache directory. It
 * decodes that file if it is present. Otherwise it first downloads the URL to that path and then
 * decodes it in the download callback.
 */
package com.util.img;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.ln.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import java.io.File;

public class ImgUtils {
	
	/**
	 * 获取图片对象
	 */
	public static ImageView getImageView(Context context, String imgUrl){
		
		ImageView iv=(ImageView)LayoutInflater.from(context).inflate(R.drawable.view_banner, null);
		
		// Load errors are swallowed, so the caller always gets the inflated view, possibly empty.
		try {
			ImageLoader.getInstance().displayImage(imgUrl,iv);
		} catch (Exception e) {
		}
		
		return iv;
	}
	
	/**
	 * setBackground exists only from API 16, which is why the NewApi lint check is suppressed.
	 */
	@SuppressLint("NewApi")
	public static ImageView getImageView(Context context, int imgId){
		
		ImageView iv=(ImageView)LayoutInflater.from(context).inflate(R.drawable.view_banner, null);
		
		iv.setBackground(context.getResources().getDrawable(imgId));
		
		return iv;
	}
	
	public static void setImageView(ImageView iv, String imgUrl){
		
		try {
			ImageLoader.getInstance().displayImage(imgUrl,iv);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		} catch (Exception e) {
		}
	}
	
	public static void setDrawable(String url, final String code, final ImageView imageView){
		setDrawable(url, code, imageView, false);
	}
	
	/**
	 * code names the cache file, so two calls with the same code share one image; isDel forces a
	 * fresh download by deleting it first.
	 */
	public static void setDrawable(String url, final String code, final ImageView imageView, boolean isDel){
		
		// An empty or null url does nothing, even when a cached file for the code exists.
		if(!TextUtils.isEmpty(url)){
			
			// Backslash separators in the url are normalised to forward slashes before
			// downloading.
			url = url.replace("\\", "/");
			
			final File img = new File(DataManager.getInstance().getCache().getAbsolutePath(), "img_hd_" + code + ".png");
				
			if(isDel){
				img.delete();
			}
			
			if(img.exists()){
				
				// 通过BitmapFactory为图形,路径获取drawable对象
				BitmapFactory.Options opts = new BitmapFactory.Options();
				
				BitmapFactory.decodeFile(img.getAbsolutePath(), opts);
				
				//以240密度解码
				opts.inDensity = 240;

				BitmapDrawable draw = new BitmapDrawable(BitmapFactory.decodeFile(img.getAbsolutePath(), opts));
				
				imageView.setImageDrawable(draw);
			
			}else{
				
				// The callback decodes from img's path, the same path passed as the download
				// target below.
				DataManager.getInstance().downLoad(new RequestManager.DownlodListener() {
					
					@Override
					public void onDownLoad(String url, String filePath) {
						
						// 通过BitmapFactory为图形,路径获取drawable对象
						BitmapFactory.Options opts = new BitmapFactory.Options();
						
						BitmapFactory.decodeFile(img.getAbsolutePath(), opts);
						
						//以240密度解码
						opts.inDensity = 240;

						BitmapDrawable draw = new BitmapDrawable(BitmapFactory.decodeFile(img.getAbsolutePath(), opts));
						
						imageView.setImageDrawable(draw);
					}
				}, url, img.getAbsolutePath());
			}
		}
	}
}
