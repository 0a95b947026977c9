/*
 * Returns a fixed string from another class's field and ignores any bundle passed in.
 */
package com.sina.weibo.sdk;

import android.os.Bundle;

public final class c extends e_2
{
  @Override
  public final String a()
  {
    return b.c;
  }

  @Override
  public final void a(Bundle bundle)
  {
  }
}
