/*
 * Two separate groups of helpers plus small callback types. One computes a colon-separated SHA-1
 * fingerprint of a package's first signing certificate. The other writes a 44-byte header for
 * 16kHz 16-bit mono PCM WAV data into a byte buffer. The header writer chains writeFourCc and
 * writeIntLittleEndian: each writes four bytes at a position and returns the next position, which
 * is passed to the next call. ResultCallback is the interface TrackCallback implements.
 */
package app.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public final class SignatureUtils {
	public static final int DEFAULT_VALUE = 0;

	static {
		new Date(0L);
	}

	public static String getAppSignatureHash(PackageManager packageManager, String packageName) {
		try {
			// GET_SIGNATURES lists the signing certificates, and only the first is hashed. Returns
			// null when the package is not found or has no signature.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length != 0) {
				Signature signature = packageInfo.signatures[0];
				if (signature != null) {
					return computeSha1Fingerprint(signature);
				}
			}
		}
		catch (PackageManager.NameNotFoundException packageInfo) {
		}
		return null;
	}

	public static String computeSha1Fingerprint(Signature signature) {
		byte[] cert = signature.toByteArray();
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			// Each byte becomes two lowercase hex digits, joined by colons. Formatter treats
			// negative bytes as unsigned, so 0x0A then 0xFF give "0a:ff", and a 20-byte SHA-1
			// gives a 59-character string.
			String hexString = String.format("%02x", publicKey[0]);
			for (int i = 1; i < publicKey.length; ++i) {
				hexString = String.format("%s:%02x", hexString, publicKey[i]);
			}
			return hexString;
		}
		catch (NoSuchAlgorithmException e) {
			// Returns null if the SHA1 algorithm is not available.
			return null;
		}
	}

	/** 16kHz・16bit・モノラルのWAVヘッダを書き込み、データ部の開始位置を返す */
	public static int writeWavHeader(int totalSize, byte[] buff) {
		// buff needs room for at least 44 bytes. Where one int carries two 16-bit header fields,
		// the first field is the low half, because writeIntLittleEndian emits the low byte first.
		// The byte rate 32000 is 16000 samples per second × 2 bytes.
		int pos = 0;

		pos = writeFourCc(buff, pos, 'R', 'I', 'F', 'F');
		// The RIFF chunk size is the whole file length minus the 8 bytes of the RIFF ID and this
		// size field.
		pos = writeIntLittleEndian(buff, pos, totalSize - 8);

		pos = writeFourCc(buff, pos, 'W', 'A', 'V', 'E');
		pos = writeFourCc(buff, pos, 'f', 'm', 't', ' ');

		// 音声データ以外の容量
		pos = writeIntLittleEndian(buff, pos, 16);
		// リニアPCMフォーマットID(1)・モノラル(1)
		pos = writeIntLittleEndian(buff, pos, 65537);
		// サンプリングレート
		pos = writeIntLittleEndian(buff, pos, 16000);
		// バイトレート
		pos = writeIntLittleEndian(buff, pos, 32000);
		// ブロックサイズ(2)・量子化ビット数(16)
		pos = writeIntLittleEndian(buff, pos, 1048578);

		pos = writeFourCc(buff, pos, 'd', 'a', 't', 'a');
		// 音声データの容量
		pos = writeIntLittleEndian(buff, pos, totalSize - pos - 4);

		// pos is 40 when the data size is written, so that size is totalSize - 44 and 44 is
		// returned as the data start; totalSize must therefore include the header.
		return pos;
	}

	public static int writeFourCc(byte[] buff, int pos, char c1, char c2, char c3, char c4) {
		// Each char is narrowed to its low byte, which is the ASCII code for these tag letters.
		buff[pos++] = (byte)c1;
		buff[pos++] = (byte)c2;
		buff[pos++] = (byte)c3;
		buff[pos++] = (byte)c4;
		return pos;
	}

	public static int writeIntLittleEndian(byte[] buff, int pos, int value) {
		// Writes the lowest byte at pos and the highest at pos+3, so 16000 (0x3E80) becomes 80 3E
		// 00 00.
		buff[pos+3] = (byte)(((value>>24) & 0xff));
		buff[pos+2] = (byte)(((value>>16) & 0xff));
		buff[pos+1] = (byte)(((value>>8) & 0xff));
		buff[pos] = (byte)(value & 0xff);
		return pos + 4;
	}

	public interface Marker<T> { }
	public interface Owner { }

	/**
	 * Receives a final result through onResult and intermediate payloads through onData.
	 */
	public interface ResultCallback<T> {
		void onResult(T result);

		void onData(Serializable data);
	}
}
