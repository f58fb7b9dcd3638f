// Stands in for the SSO service's captcha image: draws a text of digits as a PNG with noise.
// The same key and text always give the same image.
package ir.veldelor.stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

class Captcha {

    // 5x7 digit glyphs, one hex byte per row (bit 4 = left column); no font files needed
    private static final String[] DIGITS = {
            "0E11131519110E", "040C040404040E", "0E11010204081F", "1F02040201110E",
            "02060A121F0202", "1F101E0101110E", "0608101E11110E", "1F010204080808",
            "0E11110E11110E", "0E11110F01020C"};

    static byte[] png(String key, String text) throws IOException {
        int scale = 4, w = 30 + text.length() * 6 * scale, h = 60;
        Random random = new Random(key.hashCode());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                image.setRGB(x, y, random.nextInt(8) == 0 ? 0xB0B0B0 : 0xF4F4F4);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            int left = 15 + i * 6 * scale, top = 8 + random.nextInt(h - 7 * scale - 14);
            int color = 0x202020 + random.nextInt(0x60) * 0x10000;
            for (int row = 0; row < 7; row++) {
                int bits = Integer.parseInt(glyph.substring(row * 2, row * 2 + 2), 16);
                for (int col = 0; col < 5; col++)
                    if ((bits & (0x10 >> col)) != 0)
                        for (int dx = 0; dx < scale; dx++)
                            for (int dy = 0; dy < scale; dy++)
                                image.setRGB(left + col * scale + dx, top + row * scale + dy, color);
            }
        }
        // one crossing line so the digits are not simply cut out
        int y0 = random.nextInt(h), y1 = random.nextInt(h);
        for (int x = 0; x < w; x++)
            image.setRGB(x, Math.min(h - 1, Math.max(0, y0 + (y1 - y0) * x / w)), 0x404040);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
