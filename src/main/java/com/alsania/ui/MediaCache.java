/*
 * Holds process-wide photo and video lists in static fields, read and replaced through
 * class-locked synchronized accessors that store the given references rather than copies.
 */
package com.alsania.ui;

import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.PhotoInfo;

import java.util.List;

public final class MediaCache {

  private static List<PhotoInfo> photoList;

  public static synchronized List<PhotoInfo> getPhotoList() {
    return photoList;
  }

  public static synchronized void setPhotoList(List<PhotoInfo> pPhotoList) {
    photoList = pPhotoList;
  }

  private static List<MyViedoInfo> videoList;

  public static synchronized void setVideoList(List<MyViedoInfo> pVideoList) {
    videoList = pVideoList;
  }
}
