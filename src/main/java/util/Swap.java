package util;

/**
 * Static methods to swap the byte order of primitive data types
 * from big-endian to little-endian.
 *
 *
 */
public final class Swap {

  private Swap() { }


  /** Swap high-low nibbles. */
  public static final byte swapNibble(byte i) {
    return (byte) ((i<<4) | ((i & 0xF0)>>4));
  }

  /** Convert little-endian <mono>short</mono> to big-endian. */
  public static final short swapByte(short i) {
    return (short) ((i<<8) | ((i & 0xFF00)>>8));
  }

  /** Convert little-endian <mono>int</mono> to big-endian. */
  public static final int swapByte(int i) {
    // Reverses all four bytes, e.g. 0x11223344 becomes 0x44332211; >>> keeps the sign bit from
    // spreading.
    return (i & 0x000000ff) << 24  |
           (i & 0x0000ff00) << 8   |
           (i & 0x00ff0000) >> 8   |
           (i>>>24);
  }

  /** Convert little-endian <mono>long</mono> to big-endian. */
  public static final long swapByte(long i) {
    // Reverses all eight bytes; each right shift is masked after it, so the sign bit cannot
    // spread.
    return (i & 0x00000000000000ffL) << 56  |
           (i & 0x000000000000ff00L) << 40  |
           (i & 0x0000000000ff0000L) << 24  |
           (i & 0x00000000ff000000L) << 8   |
           (i>>>8)  & 0x00000000ff000000L   |
           (i>>>24) & 0x0000000000ff0000L   |
           (i>>>40) & 0x000000000000ff00L   |
           (i>>>56);
  }


  /** Swap the 16-bit halves of an <mono>int</mono>. */
  public static final int swapShort(int i) {
    // For example, 0x11223344 becomes 0x33441122.
    return (i & 0x0000ffff) << 16 | 
           (i>>>16);
  }

  /** Swap the 16-bit words of a <mono>long</mono>. */
  public static final long swapShort(long i) {
    return (i & 0x000000000000ffffL) << 48  |
           (i & 0x00000000ffff0000L) << 16  |
           (i>>>16) & 0x00000000ffff0000L    |
           (i>>>48);
  }

  /** Swap the 32-bit halves of a <mono>long</mono>. */
  public static final long swapInt(long i) {
    return (i & 0xffffffff) << 32 | 
           (i>>>32);
  }


 /** Swap from format from big-endian to little-endian. */
  public static final float swapIntToFloat(int i) {
    // Swaps the bytes first, then reads the bits as an IEEE float.
    return Float.intBitsToFloat(swapByte(i));
  }
} // end class Swap
