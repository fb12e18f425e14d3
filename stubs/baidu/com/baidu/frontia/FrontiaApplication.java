// Stand-in for the Baidu Frontia SDK's FrontiaApplication (the push SDK's application base, a
// cloud service that is not rebuilt here): a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
