/*
 * Converts text and bytes to uppercase hexadecimal, two digits per byte, and back; the string
 * forms use the platform default charset in both directions.
 */
package net.briverix.tataais140;

public class HexCoder {
    private static final String HEX = "0123456789ABCDEF";

    public static String toHex(String string) {
        return toHex(string.getBytes());
    }

    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static byte[] toByte(String hexString) {
        // An odd-length input drops its last digit; "FF" parses to 255, and byteValue turns it
        // into -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking after the shift is needed because a negative byte sign-extends: -1 shifted right
        // by 4 is still -1, and & 0x0f makes it 15, giving F.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
