/*
 * Decodes one camera frame's brightness bytes into the text of a QR, Code 128 or EAN-13 code,
 * using one ZXing reader whose format hints are set once for each instance.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import decoder.BarcodeDecoderBase;

public final class BarcodeDecoder extends BarcodeDecoderBase {
    @NotNull
    public final MultiFormatReader reader = new MultiFormatReader();

    {
        // The instance initializer runs before any decode call, so each decode on this reader
        // looks only for these three formats and tries no others.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13);
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats));
    }

    @Override
    @Nullable
    public final String decode(@Nullable byte[] data, int width, int height) {
        // The crop starts at the top-left corner and covers the whole frame, and false means the
        // image is not mirrored; the first width*height bytes are read row by row as brightness,
        // for example 307200 bytes for a 640x480 frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        // HybridBinarizer turns brightness into black and white using local thresholds before the
        // reader scans the bitmap.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        // decodeWithState reuses the hints above. When no code is found it throws
        // NotFoundException rather than returning null, so a frame with no code gives null here.
        try {
            Result result = reader.decodeWithState(bitmap);
            return result != null ? result.getText() : null;
        } catch (NotFoundException e) {
            return null;
        }
    }
}
