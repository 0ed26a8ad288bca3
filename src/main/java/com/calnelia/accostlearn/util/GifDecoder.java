/*
 * Decodes a whole GIF stream up front into a list of full-screen bitmaps, each paired with its
 * delay. decode resets state, reads the header and global color table, then loops over blocks: a
 * graphic control extension sets disposal, transparency and delay for the next image, and each
 * image descriptor is LZW-decoded into the shared pixels buffer, composited by drawFrame over the
 * previous canvas, stored, and rolled into the last* fields by resetFrame. Errors only set status
 * and end the loop, keeping frames already stored. Afterwards getFrame reads by index while
 * nextFrame and getCurrentDelay cycle through the frames.
 */
package com.calnelia.accostlearn.util;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {

	/**
	 * 0 while decoding succeeds; reading code sets 1 on any format or read error, and decode sets
	 * 2 for a null stream.
	 */
	protected int status;
	protected InputStream input;
	protected int screenWidth;
	protected int screenHeight;
	protected boolean gctFlag;
	protected int gctSize;
	protected int[] globalColorTable;
	protected int[] localColorTable;
	protected int[] activeColorTable;
	protected int bgIndex;
	protected int bgColor;
	protected int lastBgColor;
	protected int pixelAspect;
	protected int lctSize;
	protected int frameX;
	protected int frameY;
	protected int frameWidth;
	protected int frameHeight;
	protected int loopCount = 1;
	protected int blockSize = 0;
	protected Bitmap currentImage;
	protected byte[] block = new byte[256];
	protected int currentFrameIndex = 0;
	
	protected int frameCount;
	protected Vector<GifFrame> frames;
	
	protected byte[] pixels;
	protected short[] prefixTable;
	protected byte[] suffixTable;
	protected byte[] pixelStack;

	protected Bitmap previousImage;
	protected int disposalMethod = 0;
	protected int lastDisposalMethod = 0;
	protected boolean transparency = false;
	protected int frameDelay = 0;

	protected int transparentColorIndex;
	
	protected boolean lctFlag;
	protected boolean interlace;
	
	protected int lastX;
	protected int lastY;
	protected int lastWidth;
	protected int lastHeight;

	/**
	 * Gets the number of frames read from file.
	 * @return frame count
	 */
	public int getFrameCount() {
		return frameCount;
	}

	public int decode(InputStream is) {
		reset();
		if (is != null) {
			input = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = 1;
				}
			}
		} else {
			status = 2;
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	public Bitmap getFrame(int n) {
		Bitmap im = null;
		// Indexes outside 0 to frameCount - 1 give null.
		if ((n >= 0) && (n < frameCount)) {
			im = frames.elementAt(n).image;
		}
		return im;
	}

	public Bitmap getFirstFrame() {
		return getFrame(0);
	}

	protected int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			// This single read call must deliver all 3 * ncolors bytes; a shorter result sets an
			// error and returns null.
			n = input.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = 1;
		} else {
			// Always 256 entries, so any byte-sized pixel index stays in bounds even when the
			// table declares fewer colors.
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				// Packs opaque ARGB, e.g. bytes 0x12 0x34 0x56 become 0xff123456; alpha is never 0
				// here, so drawFrame can read an entry of 0 as transparent.
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	protected void drawFrame() {
		// Starts all zero, i.e. fully transparent, which is what the first frame is drawn onto.
		int[] dest = new int[screenWidth * screenHeight];
		// fill in starting image contents based on last image's dispose code
		if (lastDisposalMethod > 0) {
			if (lastDisposalMethod == 3) {
				// use image before last
				int n = frameCount - 2;
				// frameCount already counts the frame being drawn, so getFrame(frameCount - 3) is
				// the frame before the last one; drawing the fourth frame gives n = 2 and frame
				// index 1. With fewer frames the canvas starts empty.
				if (n > 0) {
					previousImage = getFrame(n - 1);
				} else {
					previousImage = null;
				}
			}
			if (previousImage != null) {
				previousImage.getPixels(dest, 0, screenWidth, 0, 0, screenWidth, screenHeight);
				// copy pixels
				if (lastDisposalMethod == 2) {
					// fill last image rect area with background color
					int c = 0;
					// Uses the current frame's transparency flag: a transparent frame clears the
					// old rectangle to 0 instead of the saved background color.
					if (!transparency) {
						c = lastBgColor;
					}
					for (int i = 0; i < lastHeight; i++) {
						int row = lastY + i;
						if (row >= screenHeight) {
							break;
						}
						// Columns are clipped to the screen width, so a rectangle that overhangs
						// the right edge is cut off.
						int n1 = row * screenWidth + Math.min(lastX, screenWidth);
						int n2 = row * screenWidth + Math.min(lastX + lastWidth, screenWidth);
						for (int k = n1; k < n2; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}

		// copy each source line to the appropriate place in the destination
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			if (interlace) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += frameY;
			if (line < screenHeight) {
				int k = line * screenWidth;
				int dx = k + Math.min(frameX, screenWidth); // start of line in dest
				int dlim = k + Math.min(frameX + frameWidth, screenWidth); // end of dest line, clipped at dest edge
				int sx = i * frameWidth; // start of line in source
				while (dx < dlim) {
					// map color and insert in destination
					int index = ((int) pixels[sx++]) & 0xff;
					int c = activeColorTable[index];
					// A zero entry is the masked transparent index, so the canvas pixel underneath
					// shows through.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}

		// resetFrame keeps this bitmap as previousImage for the next frame's disposal.
		currentImage = Bitmap.createBitmap(dest, screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
	}

	public Bitmap nextFrame() {
		// Advances before reading, so the first call returns frame 1 and the index wraps to 0
		// after the last frame; at least one decoded frame is needed.
		currentFrameIndex++;
		if (currentFrameIndex > (frames.size() - 1)) {
			currentFrameIndex = 0;
		}
		return frames.elementAt(currentFrameIndex).image;
	}

	public int getCurrentDelay() {
		return frames.elementAt(currentFrameIndex).delay;
	}

	protected void decodeLzw() {

		// Allocate new pixel array
		int npix = frameWidth * frameHeight;

		// Reused across frames and only ever grows.
		if ((pixels == null) || (pixels.length < npix)) {
			pixels = new byte[npix]; // allocate new pixel array
		}
		if (prefixTable == null) {
			// 4096 entries cover every 12-bit code; the stack has one extra slot for the
			// first-pixel push.
			prefixTable = new short[4096];
		}
		if (suffixTable == null) {
			suffixTable = new byte[4096];
		}
		if (pixelStack == null) {
			pixelStack = new byte[4097];
		}

		// Initialize GIF data stream decoder.
		int dataSize = readByte();
		// dataSize is the LZW minimum code size; 12 or more, or -1 at end of stream, fails and
		// leaves the frame all index 0.
		if (dataSize < 0 || dataSize >= 12) {
			status = 1;
			for (int i = 0; i < npix; i++) {
				pixels[i] = 0;
			}
			return;
		}
		// E.g. dataSize 8 gives clear 256, end 257, first free code 258, and 9-bit codes masked by
		// 0x1FF.
		int clear = 1 << dataSize;
		int endOfInformation = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefixTable[code] = 0;
			suffixTable[code] = (byte) code;
		}

		int datum = 0;
		int bits = 0;
		int count = 0;
		int first = 0;
		int top = 0;
		int pi = 0;
		int bi = 0;

		// Decode GIF pixel stream.
		for (int i = 0; i < npix;) {
			if (top == 0) {
				// Codes are packed least significant bit first, so each new byte is shifted in
				// above the bits still pending in datum.
				if (bits < codeSize) { // get the next byte
					if (count == 0) {
						// read a new data block
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}

				// get the next code
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				// interpret the code
				if ((code > available) || (code == endOfInformation)) {
					break;
				}
				if (code == clear) {
					// reset decoder
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				// The first code after a clear is a single root pixel and adds no table entry.
				if (oldCode == -1) {
					pixelStack[top++] = suffixTable[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// A code not yet in the table stands for the previous string plus that string's
				// first pixel, so first is pushed and oldCode is expanded.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				// Walks the prefix chain back to a root code, pushing pixels in reverse so that
				// popping yields them in order.
				while (code > clear) {
					pixelStack[top++] = suffixTable[code];
					code = prefixTable[code];
				}
				first = ((int) suffixTable[code]) & 0xff;
				if (available >= 4096) {
					break;
				}
				pixelStack[top++] = (byte) first;
				prefixTable[available] = (short) oldCode;
				suffixTable[available] = (byte) first;
				available++;
				// Widens codes when the next free code needs another bit, e.g. available 512 with
				// mask 511 gives codeSize 10 and mask 1023.
				if (((available & codeMask) == 0) && (available < 4096)) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			// Each outer iteration pops exactly one pixel; new codes are read only once the stack
			// is empty.
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}

		// Pixels left after truncated data stay at index 0.
		for (int i = pi; i < npix; i++) {
			pixels[i] = 0; // clear missing pixels
		}
	}

	protected boolean hasError() {
		return status != 0;
	}

	public void reset() {
		status = 0;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	protected int readByte() {
		int curByte = 0;
	    try {
	      curByte = input.read();
	    } catch (Exception e) {
	      status = 1;
	    }
	    return curByte;
	}

	protected int readBlock() {
		// Returns the bytes actually read; a zero size byte, the sub-block terminator, returns 0
		// and ends skip and readNetscapeExt.
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = input.read(block, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (n < blockSize) {
				status = 1;
			}
		}
		return n;
	}

	protected void readContents() {
		// read GIF file content blocks
		boolean done = false;
		while (!(done || hasError())) {
			// End of stream returns -1, which falls to default and ends decoding with status 1
			// while keeping the frames already read.
			int code = readByte();
			switch (code) {
			case 0x2C: // image separator
				readBitmap();
				break;
			case 0x21: // extension
				code = readByte();
				switch (code) {
				case 0xf9: // graphics control extension
					readGraphicControl();
					break;
				case 0xff: // application extension
					readBlock();
					String app = "";
					for (int i = 0; i < 11; i++) {
						app += (char) block[i];
					}
					if (app.equals("NETSCAPE2.0")) {
						readNetscapeExt();
					} else {
						skip(); // don't care
					}
					break;
				default: // uninteresting extension
					skip();
				}
				break;
			case 0x3b: // terminator
				done = true;
				break;
			case 0x00: // bad byte, but keep going and see what happens
				break;
			default:
				status = 1;
			}
		}
	}

	protected void readGraphicControl() {
		readByte(); // block size
		int packed = readByte(); // packed fields
		disposalMethod = (packed & 0x1c) >> 2; // disposal method
		if (disposalMethod == 0) {
			disposalMethod = 1; // elect to keep old image if discretionary
		}
		transparency = (packed & 1) != 0;
		// GIF delays are in hundredths of a second, e.g. 10 becomes 100 ms.
		frameDelay = readShort() * 10; // delay in milliseconds
		transparentColorIndex = readByte(); // transparent color index
		readByte(); // block terminator
	}

	protected void readHeader() {
		String id = "";
		// Only the "GIF" prefix is checked; the version characters are ignored.
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = 1;
			return;
		}
		readLogicalScreen();
		if (gctFlag && !hasError()) {
			globalColorTable = readColorTable(gctSize);
			if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length) {
				bgColor = globalColorTable[bgIndex];
			}
		}
	}

	protected void readBitmap() {
		frameX = readShort(); // (sub)image position & size
		frameY = readShort();
		frameWidth = readShort();
		frameHeight = readShort();
		// readShort gives -1 at end of stream, so these checks catch truncation as well as sizes
		// whose product overflows int.
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = 1;
			return;
		}
		int packed = readByte();
		lctFlag = (packed & 0x80) != 0; // 1 - local color table flag
		interlace = (packed & 0x40) != 0; // 2 - interlace flag
		// Table size is 2 to the power (low three bits + 1), e.g. 7 gives 256 entries and 0 gives
		// 2.
		lctSize = 2 << (packed & 7); // 6-8 - local color table size
		int save = 0;
		if (lctFlag) {
			localColorTable = readColorTable(lctSize); // read table
			activeColorTable = localColorTable; // make local table active
		} else {
			activeColorTable = globalColorTable; // make global table active
			if (bgIndex == transparentColorIndex) {
				bgColor = 0;
			}
		}
		if (activeColorTable == null) {
			status = 1; // no color table defined
		}

		if (hasError())
			return;

		boolean maskTransparent = transparency && transparentColorIndex >= 0
				&& transparentColorIndex < activeColorTable.length;
		// The shared table entry is zeroed so drawFrame skips those pixels, and restored after
		// drawing so later frames using the same global table see the real color.
		if (maskTransparent) {
			save = activeColorTable[transparentColorIndex];
			activeColorTable[transparentColorIndex] = 0; // set transparent color if specified
		}

		decodeLzw();
		skip();
		if (hasError())
			return;
		// Counted before drawFrame, whose restore-previous lookup relies on frameCount including
		// this frame.
		frameCount++;
		// create new image to receive frame data
		currentImage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
		drawFrame(); // transfer pixel data to image
		frames.addElement(new GifFrame(currentImage, frameDelay)); // add image to frame list
		if (maskTransparent) {
			activeColorTable[transparentColorIndex] = save;
		}
		resetFrame();
	}

	protected void readLogicalScreen() {
		screenWidth = readShort(); // logical screen size
		screenHeight = readShort();
		if (screenWidth <= 0 || screenHeight <= 0
				|| (long) screenWidth * screenHeight > Integer.MAX_VALUE) {
			status = 1;
		}
		int packed = readByte();
		gctFlag = (packed & 0x80) != 0; // 1 : global color table flag
		gctSize = 2 << (packed & 7); // 2-4 : color table size
		bgIndex = readByte(); // background color index
		pixelAspect = readByte(); // pixel aspect ratio
	}

	protected void readNetscapeExt() {
		do {
			readBlock();
			// Sub-block id 1 carries a little-endian loop count, e.g. bytes 1, 5, 0 give 5.
			if (block[0] == 1) {
				// loop count sub-block
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Little-endian: bytes 0x40 0x01 give 320, and two -1 bytes at end of stream combine to -1.
	 */
	protected int readShort() {
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}

	protected void resetFrame() {
		// Saves this frame's geometry, disposal and background for the next drawFrame, then clears
		// the per-frame control values so a frame without its own graphic control extension gets
		// defaults.
		lastDisposalMethod = disposalMethod;
		lastX = frameX;
		lastY = frameY;
		lastWidth = frameWidth;
		lastHeight = frameHeight;
		previousImage = currentImage;
		lastBgColor = bgColor;

		disposalMethod = 0;
		transparency = false;
		frameDelay = 0;
		localColorTable = null;
	}

	protected void skip() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}
	
	 class GifFrame {
	    public GifFrame(Bitmap im, int del) {
	      image = im;
	      delay = del;
	    }
	    public Bitmap image;
	    public int delay;
	  }
}
