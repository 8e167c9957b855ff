/*
 * Stand-in for the backends, shared part: pictures. The data sets name image URLs on the stand-ins themselves, and each
 * is drawn on request, a small checkered PNG whose colour comes from its path.
 */
package stubservers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class Pictures {

    private Pictures() {
    }

    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
