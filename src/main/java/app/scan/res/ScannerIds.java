/*
 * Two int ids, both set in one static block at class initialization.
 */
package app.scan.res;

public final class ScannerIds {
	public static final int zxing_barcode_scanner;
	public static final int zxing_capture;

	static {
		zxing_barcode_scanner = 0x7f0c01cc;
		zxing_capture = 0x7f0c01cd;
	}
}
