/*
 * Persists settings and the leaderboard in one RMS record store. Slots below 9 are four-byte
 * big-endian ints read and written through readInt and writeInt, and score entries are a UTF name
 * plus an int, stored from record 9 onwards. All fields are static, so every instance shares the
 * store and buffers, and each constructor call replaces the buffers and output streams. Most
 * failures are swallowed, so the call quietly returns or does nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class RecordStorage {

	private static RecordStore store = null;

	private static int i;

	private static int count;

	private static byte[] inStr; // Buffer for reading score records

	private static byte[] outStr; // Buffer for parameter records and writes

	private static ByteArrayOutputStream byteOutputStream;

	private static DataOutputStream outDataStream;

	private static ByteArrayInputStream byteInputStream;

	private static DataInputStream inDataStream;

	public RecordStorage() {
		i = 0;
		inStr = new byte[50];
		outStr = new byte[50];
		byteOutputStream = new ByteArrayOutputStream();
		outDataStream = new DataOutputStream(byteOutputStream);
	}

	public void open() {
		try {
			try {
				store = RecordStore.openRecordStore("knievel", true);
			} catch (Exception ignore) {
			}
			// A new store is seeded with nine zeroed four-byte records and then ten empty score
			// records; if opening failed, store is null and the outer catch ends open.
			if (store.getNumRecords() <= 0) {
				outStr[0] = 0;
				for (i = 1; i <= 9; i++) {
					store.addRecord(outStr, 0, 4);
				}
				for (i = 0; i < 10; i++) {

					outDataStream.writeUTF("");
					outDataStream.writeInt(0);
					outDataStream.flush();
					// outStr is replaced by each serialized record, so it must stay at least four
					// bytes long for readInt and writeInt.
					outStr = byteOutputStream.toByteArray();
					store.addRecord(outStr, 0, outStr.length);
					byteOutputStream.reset();
				}
			}
		} catch (Exception e) {
		}

	}

	public void close() {
		try {
			byteOutputStream.close();
			outDataStream.close();
			store.closeRecordStore();
		} catch (Exception ignore) {
		}
	}

	public int readInt(int aParamNum) throws Exception {
		if (aParamNum >= 9) {
			throw new Exception("Wrong aParamNum in setParamInt");
		}
		try {
			// A failed read is ignored, and the bytes left in outStr are decoded instead; for
			// example 00 00 01 02 decodes to 258.
			store.getRecord(aParamNum, outStr, 0);
		} catch (Exception ignore) {
		}
		int param = ((outStr[0] & 0xFF) << 24) + ((outStr[1] & 0xFF) << 16)
				+ ((outStr[2] & 0xFF) << 8) + ((outStr[3] & 0xFF));
		return param;
	}

	public int writeInt(int aParamNum, int aParamValue) throws Exception {
		if (aParamNum >= 9) {
			throw new Exception("Wrong aParamNum in setParamInt");
		}
		outStr[0] = (byte) (aParamValue >> 24 & 0xFF);
		outStr[1] = (byte) (aParamValue >> 16 & 0xFF);
		outStr[2] = (byte) (aParamValue >> 8 & 0xFF);
		outStr[3] = (byte) (aParamValue & 0xFF);
		try {
			store.setRecord(aParamNum, outStr, 0, 4);
		} catch (Exception ignore) {
		}
		// Returns the value's top byte: 0x01020304 gives 1.
		return outStr[0];
	}

	public void saveScores(Vector records) {
		try {
			byteOutputStream = new ByteArrayOutputStream();
			outDataStream = new DataOutputStream(byteOutputStream);
			for (i = 0; i < records.size(); i++) {
				if (i < records.size()) {
					outDataStream.writeUTF(((NamedValue)records.elementAt(i)).name);
					outDataStream.writeInt(((NamedValue)records.elementAt(i)).value);
				} else {
					outDataStream.writeUTF("");
					outDataStream.writeInt(0);
				}
				outDataStream.flush();
				outStr = byteOutputStream.toByteArray();
				// Entry i goes to record i + 9, and the stream is reset so each record holds one
				// entry.
				store.setRecord(i + 9, outStr, 0, outStr.length);
				byteOutputStream.reset();
			}
			byteOutputStream.close();
			outDataStream.close();
		} catch (Exception ignore) {
		}
	}

	public void loadScores(Vector records) {
		try {
			// The input stream wraps inStr itself, so each getRecord refills what the stream reads
			// and reset rewinds it; a record over 50 bytes fails the read.
			byteInputStream = new ByteArrayInputStream(inStr);
			inDataStream = new DataInputStream(byteInputStream);
			records.removeAllElements();
			count = store.getNumRecords();
			for (i = 9; i < count; i++) {
				try {
					store.getRecord(i, inStr, 0);
				} catch (Exception ignore) {
					// An unreadable record becomes an empty entry so later ranks keep their
					// places.
					records.addElement(new NamedValue("", 0));
					continue;
				}
				records.addElement(new NamedValue(inDataStream.readUTF(), inDataStream.readInt()));
				byteInputStream.reset();
			}
			byteInputStream.close();
			inDataStream.close();

		} catch (Exception ignore) {
		}
	}
}
