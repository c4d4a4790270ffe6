/*
 * Serializes an ImageIcon as PNG bytes, which are then passed through the registered byte[]
 * converter. Decoding turns the text back into bytes and builds an ImageIcon from them. Encoding
 * draws the icon into a BufferedImage via ComponentUtils and writes it with the first ImageIO
 * writer registered for the png suffix.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.data.ConverterRegistry;
import com.lf.commons.ui.ComponentUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.ImageIcon;

public class ImageIconConverter implements Converter {

	@Override
	public String getTypeName() {
		return ImageIcon.class.getName();
	}

	@Override
	public Class getType() {
		return ImageIcon.class;
	}

	@Override
	public String encode(Object object) {
		try {
			ImageIcon ii = (ImageIcon)object;
			String result = null;
			try {
				// With no PNG writer available, result stays null and the method throws
				// IllegalArgumentException.
				Iterator<ImageWriter> iter = ImageIO.getImageWritersBySuffix("png");
				if(iter.hasNext()) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(baos);
					ImageWriter writer = iter.next();
					writer.setOutput(ios);
					writer.write(ComponentUtils.toBufferedImage(ii));
					// The image output stream buffers in memory, so it must be flushed before the
					// ByteArrayOutputStream holds the complete PNG.
					ios.flush();
					ios.close();
					result = ConverterRegistry.getConverter(byte[].class).encode(baos.toByteArray());
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(result != null) return result;
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			byte[] bytes = (byte[])ConverterRegistry.getConverter(byte[].class).decode(string);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies the decoded bytes in 1024-byte chunks. For a ByteArrayInputStream,
			// available() is the count of unread bytes, so the loop stops once every byte is
			// copied, and an empty array copies nothing.
			while(bais.available() > 0) {
				int j = bais.read(buffer);
				baos.write(buffer, 0, j);
			}
			bais.close();
			baos.flush();
			baos.close();
			return new ImageIcon(baos.toByteArray());
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException();
	}

}
