// Stand-in for the Adobe AIR native extension API (com.adobe.fre): an error of FREObject access.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
