/*
 * Orders finder patterns by how far their estimated module size is from a fixed target size.
 */
package com.google.zxing.qrcode.detector;

import java.io.Serializable;
import java.util.Comparator;

final class DistanceComparator implements Serializable, Comparator {
   private final float target;

   @Override
   public int compare(Object left, Object right) {
      return this.compareByDistance((FinderPattern)left, (FinderPattern)right);
   }

   DistanceComparator(float target) {
      this.target = target;
   }

   public int compareByDistance(FinderPattern center1, FinderPattern center2) {
      float rightModuleSize = Math.abs(center2.getEstimatedModuleSize() - this.target);
      float leftModuleSize = Math.abs(center1.getEstimatedModuleSize() - this.target);
      // Patterns farther from the target sort first. With target 5, sizes 7 and 4 give distances 2
      // and 1, so this returns -1 and the size-7 pattern comes first.
      return rightModuleSize < leftModuleSize?-1:(rightModuleSize == leftModuleSize?0:1);
   }
}
