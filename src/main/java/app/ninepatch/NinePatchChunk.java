package app.ninepatch;

import android.graphics.Rect;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Parsed nine-patch chunk: stretch divisions per axis, color entries and padding. toBytes writes
 * the same layout that parse reads.
 */
public class NinePatchChunk implements Externalizable {
	
	public boolean valid = true;
	//["first","second"] ie -> [[0,5],[12,17]]
	public ArrayList<Pair> xDivisions;
	public ArrayList<Pair> yDivisions;
	
	public int[] colors;
	
	public Rect padding;
	
	public NinePatchChunk() {
		padding = new Rect();
	}
	
	/**
	 * A count is the number of boundaries, two per Pair, so it must be even and above zero; 4
	 * means two divisions.
	 */
	private static void checkDivCount(byte divCount) throws InvalidDivException {
	    if ((divCount == 0) || ((divCount & 0x01) != 0)) {
	         throw new InvalidDivException("Div count should be aliquot 2 and more then 0, but was: " + divCount);
	     }
	}
	
	/**
	 * Reads in native byte order, matching toBytes. Any failure (zero flag, bad count, short
	 * buffer) is caught and ends in null, so none of the declared exceptions reach the caller.
	 */
	public static NinePatchChunk parse(byte[] buffer) throws InvalidDivException, BadFlagException, BufferUnderflowException {
		try {
			ByteBuffer byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder());
			NinePatchChunk chunk = new NinePatchChunk();
			chunk.valid = byteBuffer.get() != 0;
			if (!chunk.valid ) {
				throw new BadFlagException();
			}
			final byte xDivCount = byteBuffer.get();
			checkDivCount(xDivCount);
			final byte yDivCount = byteBuffer.get();
			checkDivCount(yDivCount);
			final byte colorCount = byteBuffer.get();
			// A negative count byte makes this allocation throw, which also ends in null.
			chunk.colors = new int[colorCount];
			//two unknowns
			byteBuffer.getInt();
			byteBuffer.getInt();
			chunk.padding.left = byteBuffer.getInt();
			chunk.padding.right = byteBuffer.getInt();
			chunk.padding.top = byteBuffer.getInt();
			chunk.padding.bottom = byteBuffer.getInt();
			//one unknown
			byteBuffer.getInt();
			// Boundaries to Pairs: 4 boundaries give 2 Pairs.
			final int xDivQty = xDivCount >> 1;
			// Only the color loop below uses this index.
			int index = 0;
			chunk.xDivisions = new ArrayList<>(xDivQty);
			// read xDivisions
			readDivisions(xDivQty, byteBuffer, chunk.xDivisions);
			final int yDivQty = yDivCount >> 1;
			chunk.yDivisions = new ArrayList<>(yDivQty);
			// read yDivisions
			readDivisions(yDivQty, byteBuffer, chunk.yDivisions);
			// Colors come last, after both division lists; this order must match toBytes.
			while (index < chunk.colors.length) {
				chunk.colors[index++] = byteBuffer.getInt();
			}
			return chunk;
		} catch (Exception e) {
			return null;
		}
	}
	
    /**
     * Appends divQty Pairs, each from two consecutive ints; a short buffer throws
     * BufferUnderflowException.
     */
    private static void readDivisions(int divQty, ByteBuffer byteBuffer, ArrayList<Pair> divisions) {
    		int index = 0;
            while (index < divQty) {
            		Pair p = new Pair();
            		p.first = byteBuffer.getInt();
            		p.second = byteBuffer.getInt();
                divisions.add(p);
                index++;
            }
    }
	
    /**
     * size of whole structure should be: 4 bytes + 2*4 bytes + 2*4bytes + 4bytes + colors*4
     * 								  = 32  + xCount*4 	 + yCount*4 	+ colors*4
     *  							  = 32 + 4*(x + y + colors)
     * @return serialized chunk
     */
    public byte[] toBytes() {
    		// Header is 4 count bytes plus seven ints = 32. With 1 x Pair, 1 y Pair and 9 colors:
    		// 32 + 8 + 8 + 36 = 84.
    		int size = 32;
		size += (xDivisions.size()*2*4); //every x div contains 2 - start and end of pair
		size += (yDivisions.size()*2*4); //every y div contains 2 - start and end of pair
		size += (colors.length * 4); //every int takes 4 bytes
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
		/*
		 * 0 – 1 byte para valid
		 * 1 – 1 byte para numero de divisiones horizontales x2
		 * 2 – 1 byte para numero de divisiones verticales x2
		 * 3 – 1 byte para numero de colores
		 * 4 – 4 bytes ninguno
		 * 8 – 4 bytes ninguno
		 * 12 – 4 bytes para espacio izquierdo
		 * 16 – 4 bytes para espacio derecho
		 * 20 – 4 bytes para espacio arriba
		 * 24 – 4 bytes para espacio abajo
		 * 28 – 4 bytes para ninguno
		 */
		buffer.put(Integer.valueOf(1).byteValue());
		// Counts are stored as boundaries (Pairs x 2) in one byte; parse halves them again.
		buffer.put(Integer.valueOf(xDivisions.size()*2).byteValue());
		buffer.put(Integer.valueOf(yDivisions.size()*2).byteValue());
		buffer.put(Integer.valueOf(colors.length).byteValue());
		//none integers
		buffer.putInt(0);
		buffer.putInt(0);
		
		// padding is public and may be nulled; an empty Rect writes four zeros.
		if ( padding == null ) {
			padding = new Rect();
		}
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		
		//none integer
		buffer.putInt(0);
		
		for (Pair p : xDivisions) {
			buffer.putInt(p.first);
			buffer.putInt(p.second);
		}
		for (Pair p : yDivisions) {
			buffer.putInt(p.first);
			buffer.putInt(p.second);
		}
		for (int color : colors) {
			buffer.putInt(color);
		}
		// allocate sized the array exactly, so the backing array is the whole result.
		return buffer.array();
    }

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Reads the length-prefixed bytes from writeExternal. If parse returns null, the first
		// field access throws and the catch leaves every field unchanged.
		int size = in.readInt();
		byte[] data = new byte[size];
		in.readFully(data);
		try {
			NinePatchChunk n = NinePatchChunk.parse(data);
			this.valid = n.valid;
			this.xDivisions = n.xDivisions;
			this.yDivisions = n.yDivisions;
			this.padding = n.padding;
			this.colors = n.colors;
		} catch (Exception e) {
			
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Length goes first so readExternal knows how many bytes follow.
		byte[] data = this.toBytes();
		out.writeInt(data.length);
		out.write(data);
	}

}
