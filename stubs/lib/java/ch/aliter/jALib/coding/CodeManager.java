// Stand-in for the maker's library ch.aliter.jALib (not served by any registry): builds the text of a QR code, one line
// per block start and one `<tag><value>` line per tag, lines joined by '\n' (as BaronOrder.parseQRString reads it back),
// and draws it as a QR code with zxing.
package ch.aliter.jALib.coding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CodeManager {

	private static final List<String> mLines = new ArrayList<>();

	private static ErrorCorrectionLevel mLevel = ErrorCorrectionLevel.L;

	/**
	 * Starts a new code. The callers give the error-correction level by name ("L", "M", "Q", "H"); any other name
	 * takes pErrorCorrection as 0..3 = L, M, Q, H.
	 */
	public static synchronized void init(int pErrorCorrection, String pLevel) {
		mLines.clear();
		try {
			mLevel = ErrorCorrectionLevel.valueOf(pLevel);
		} catch (RuntimeException e) {
			mLevel = new ErrorCorrectionLevel[] { ErrorCorrectionLevel.L, ErrorCorrectionLevel.M, ErrorCorrectionLevel.Q,
					ErrorCorrectionLevel.H }[Math.max(0, Math.min(3, pErrorCorrection))];
		}
	}

	public static synchronized void addCodeBlockStart(char pBlock) {
		mLines.add(String.valueOf(pBlock));
	}

	/** Ends the current block; blocks end implicitly in the text, so no line is written. */
	public static void addCodeBlockEnd() {
	}

	public static synchronized void addCodeTag(char pTag, String pValue) {
		mLines.add(pTag + (pValue != null ? pValue : ""));
	}

	public static void addCodeTag(char pTag, int pValue) {
		addCodeTag(pTag, String.valueOf(pValue));
	}

	public static synchronized String getCode() {
		return String.join("\n", mLines);
	}

	public static synchronized BufferedImage generateQRcode(int pWidth, int pHeight) throws WriterException {
		Map<EncodeHintType, Object> hints = Map.of(EncodeHintType.ERROR_CORRECTION, mLevel,
				EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1);
		return MatrixToImageWriter.toBufferedImage(
				new QRCodeWriter().encode(getCode(), BarcodeFormat.QR_CODE, pWidth, pHeight, hints));
	}
}
