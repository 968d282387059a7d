/*
 * Stores a fixed-size two-dimensional grid of byte cells addressed by column x and row y.
 */
package com.google.zxing.qrcode.encoder;

public final class ByteMatrix {

  private final byte[][] grid;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    // The array is row-major, as [height][width], so every accessor indexes it as grid[y][x].
    grid = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  public byte get(int x, int y) {
    return grid[y][x];
  }

  /**
   * Returns the live backing array, so writes through it change this matrix.
   */
  public byte[][] getArray() {
    return grid;
  }

  public void set(int x, int y, int value) {
    // The cast keeps only the low 8 bits, so 257 is stored as 1.
    grid[y][x] = (byte) value;
  }

  public void set(int x, int y, boolean value) {
    grid[y][x] = (byte) (value ? 1 : 0);
  }

  public void clear(byte value) {
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        grid[y][x] = value;
      }
    }
  }

  @Override
  public String toString() {
    // Reserves two characters per cell plus a little slack; row newlines can exceed this, and the
    // builder then grows.
    StringBuilder result = new StringBuilder(2 * width * height + 2);
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        switch (grid[y][x]) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            // Any value other than 0 or 1, such as -1, prints as blank so that unset cells stand
            // out.
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

}
