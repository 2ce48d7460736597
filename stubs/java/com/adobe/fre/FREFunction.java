// Stand-in for the Adobe AIR native extension API (com.adobe.fre): a function the runtime calls.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
