/*
 * Mutable int pair holding a division's start and end; externalizing keeps one signed byte per
 * value, so 200 returns as -56.
 */
package app.ninepatch;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class Pair implements Externalizable {

	public int first;
	public int second;
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		first = in.readByte();
		second = in.readByte();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeByte(first);
		out.writeByte(second);
	}
}
