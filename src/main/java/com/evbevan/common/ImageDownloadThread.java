package com.evbevan.common;

/**
* Downloads an image; the thread name carries the two newline-separated
* arguments for C.downloadImageFromURL.
*/
final class ImageDownloadThread extends Thread {

	 /**
	  * The name must be "url\nsecond argument"; any other number of parts downloads nothing.
	  */
	 ImageDownloadThread(String str) {
		 super(str);
	 }

   @Override
   public void run() {
        try {
        	String imageInfo = getName();
        	String[] imageInfos = imageInfo.split("\n");
        	if (imageInfos.length == 2) {
        		C.downloadImageFromURL(imageInfos[0], imageInfos[1]);
        	}
        } catch (Exception ex) {
           ex.printStackTrace();
       }
   }
}
