package com.google.zxing.qrcode.encoder;

/**
 * <p>Utilities for the mask pattern for a QR code.</p>
 */
final class MaskUtil {

  /**
   * Apply mask penalty rule 1 and return the penalty. Find repetitive cells with the same color and
   * give penalty to them. Example: 00000 or 11111.
   */
  static int applyMaskPenaltyRule1(ByteMatrix matrix) {
    // Rows and columns are scored separately and summed.
    return countRuns(matrix, true) + countRuns(matrix, false);
  }

  /**
   * Apply mask penalty rule 2 and return the penalty. Find 2x2 blocks with the same color and give
   * penalty to them.
   */
  static int applyMaskPenaltyRule2(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Bounds stop one short so the x + 1 and y + 1 reads stay in range. Overlapping blocks each
    // count: a uniform 3x3 area holds four blocks and scores 12.
    for (int y = 0; y < height - 1; ++y) {
      for (int x = 0; x < width - 1; ++x) {
        int value = array[y][x];
        if (value == array[y][x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
          ++penalty;
        }
      }
    }
    return 3 * penalty;
  }

  /**
   * Apply mask penalty rule 3 and return the penalty. Find the cells 1011101 in either direction
   * that have four light cells before or after them, and add 40 for each.
   */  
  static int applyMaskPenaltyRule3(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    for (int y = 0; y < height; ++y) {
      for (int x = 0; x < width; ++x) {
        // The x + 6 < width test must come first so short-circuiting keeps the reads in bounds.
        // The pattern needs four light cells on either side. Both sides being light still adds 40
        // only once.
        if (x + 6 < width && array[y][x] == 1 && array[y][x+1] == 0 && array[y][x+2] == 1 &&  array[y][x+3] == 1 && array[y][x+4] == 1 && array[y][x+5] == 0 && array[y][x+6] == 1 && ((x+10 < width && array[y][x+7] == 0 && array[y][x+8] == 0 && array[y][x+9] == 0 && array[y][x+10] == 0) || (x-4 >= 0 && array[y][x-1] == 0 && array[y][x-2] == 0 && array[y][x-3] == 0 && array[y][x-4] == 0)))
	  penalty += 40;
	  // The vertical check is a separate statement, so one cell can add penalty in both
	  // directions.
	  if (y + 6 < height && array[y][x] == 1 && array[y+1][x] == 0 && array[y+2][x] == 1 &&  array[y+3][x] == 1 && array[y+4][x] == 1 && array[y+5][x] == 0 && array[y+6][x] == 1 && ((y+10 < height &&array[y+7][x] == 0 && array[y+8][x] == 0 && array[y+9][x] == 0 && array[y+10][x] == 0) || (y-4 >= 0 && array[y-1][x] == 0 && array[y-2][x] == 0 && array[y-3][x] == 0 && array[y-4][x] == 0))) 
	  penalty += 40;
      }
    }
    return penalty;
  }
  
  /**
   * Apply mask penalty rule 4 and return the penalty. Roughly awards 10 penalty points
   * for every 5% deviation from 50:50 dark/light ratio.
   */
  static int applyMaskPenaltyRule4(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int black = 0;
    for (int y = 0; y < height; ++y) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; ++x) {
		// Only a value of exactly 1 counts as dark.
		if(arrayY[x] == 1) {
		  ++black;
		} 
      }
    }
    // The result is truncated to 5% steps. 265 dark of 441 cells is 0.601, and 0.101 * 20 = 2.02
    // gives 20. At 54.9% the step is 0, giving 0. An empty matrix gives 0/0 = NaN, which casts to
    // 0.
    return (int)(Math.abs(((double)black)/(matrix.getHeight()*matrix.getWidth()) - .5) * 20) * 10;
  }

  /**
   * @return true if the cell at the given position is a "mask cell" (i.e. it should be toggled)
   */
  static boolean getDataMaskBit(int maskPattern, int x, int y) {
    int xy;
    // Only patterns 0 to 7 are accepted.
    switch (maskPattern) {
      case 0:
        xy = (y + x) & 0x1;
        break;
      case 1:
        xy = y & 0x1;
        break;
      case 2:
        xy = x % 3;
        break;
      case 3:
        xy = (y + x) % 3;
        break;
      case 4:
        // For non-negative y, y >>> 1 equals y / 2.
        xy = ((y >>> 1) + (x / 3)) & 0x1;
        break;
      case 5:
        int temp = y * x;
        // This is zero only when the product is divisible by both 2 and 3.
        xy = (temp & 0x1) + (temp % 3);
        break;
      case 6:
        temp = y * x;
        xy = (((temp & 0x1) + (temp % 3)) & 0x1);
        break;
      case 7:
        xy = (((y * x) % 3) + ((y + x) & 0x1)) & 0x1;
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return xy == 0;
  }

  /**
   * Helper function for applyMaskPenaltyRule1. We need this for doing this calculation in both
   * vertical and horizontal orders respectively.
   */
  private static int countRuns(ByteMatrix matrix, boolean horizontal) {
    int penalty = 0;
    int iLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    // Walk down (or across) each column and count repetitive blocks
    for (int i = 0; i < iLimit; ++i) {
	  // The -1 start makes the first cell open a new run.
	  byte c = -1;
      int numSame = 0;
	  for(int j = 0; j < jLimit; ++j) {
	    byte b = horizontal ? array[i][j] : array[j][i];
		if(b != c) {
		  if(numSame >= 5) {
		    // A run of five scores 3 and each extra cell adds 1, so a run of seven scores 5.
		    penalty += 3 + (numSame-5);
		  }
		  numSame = 1;
		  c = b;
		} else {
		  ++numSame;
		}
	  }
	  // A run that reaches the end of the line is only scored here.
	  if(numSame >= 5) {
        penalty += 3 + (numSame - 5);		
	  }
    }
    return penalty;
  }

}
