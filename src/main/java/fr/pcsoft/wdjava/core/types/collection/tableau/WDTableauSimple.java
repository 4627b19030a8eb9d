package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectionUtils;
import fr.pcsoft.wdjava.core.poo.StructuredElement;
import fr.pcsoft.wdjava.core.poo.TypeDescriptor;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.ErrorCodeException;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WDTableauSimple extends TableauBase {
   // Encoded message table, decoded once when the class is loaded
   private static final String[] stringTable = new String[]{
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars("")),
      xorChars(stringToChars(""))
   };

   public WDTableauSimple(int remainingDimensions, int[] dimensions, int dimensionIndex, int type) {
      this(remainingDimensions, dimensions, dimensionIndex, type, (IWDAllocateur)null);
   }

   public WDTableauSimple(int remainingDimensions, int[] dimensions, int dimensionIndex, IWDAllocateur allocateur) {
      this(remainingDimensions, dimensions, dimensionIndex, allocateur.getTypeWL(), allocateur);
   }

   public WDTableauSimple(int remainingDimensions, int[] dimensions, int dimensionIndex, IWDAllocateur allocateur, boolean fixedFlag) {
      this(remainingDimensions, dimensions, dimensionIndex, allocateur.getTypeWL(), allocateur);
      if (fixedFlag) {
         this.flags |= 4;
      }

   }

   public WDTableauSimple(int remainingDimensions, int[] dimensions, int dimensionIndex, int type, boolean fixedFlag) {
      this(remainingDimensions, dimensions, dimensionIndex, type, (IWDAllocateur)null);
      if (fixedFlag) {
         this.flags |= 4;
      }

   }

   private WDTableauSimple(int remainingDimensions, int[] dimensions, int dimensionIndex, int type, IWDAllocateur allocateur) {
      this.type = type;
      this.allocateur = allocateur;
      this.depth = dimensions.length;
      int childOffset = this.offset = dimensionIndex + 1;
      this.dims = dimensions;
      if (this.depth > 1) {
         this.secondSize = dimensions[1];
      }

      this.size = dimensions[dimensionIndex];

      try {
         if (remainingDimensions > 1) {
            this.children = new WDTableauSimple[dimensions[dimensionIndex]];
            int childDimensions = remainingDimensions - 1;

            for(int index = 0; index < this.children.length; ++index) {
               this.children[index] = new WDTableauSimple(childDimensions, dimensions, childOffset, type, this.allocateur);
            }

            this.elements = null;
         } else {
            this.children = null;
            int count = dimensions[dimensionIndex];
            this.elements = new ArrayList(count);

            for(int index = 0; index < count; ++index) {
               this.elements.add(WDObjectFactory.createAllocatedDefault(type, this.allocateur));
            }
         }
      } catch (OutOfMemoryError error) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[16], new String[0]));
      }

      this.flags |= 1;
   }

   protected void initialize(int remainingDimensions, int[] dimensions, int dimensionIndex, int type, IWDAllocateur allocateur) {
      this.children = null;
      this.elements = null;
      this.offset = 0;
      this.size = 0;
      this.depth = 0;
      this.type = 0;
      this.secondSize = 0;
      this.dims = null;
      this.nativeMode = 0;
      this.type = type;
      this.allocateur = allocateur;
      this.depth = dimensions.length;
      int childOffset = this.offset = dimensionIndex + 1;
      this.dims = dimensions;
      if (this.depth > 1) {
         this.secondSize = dimensions[1];
      }

      this.size = dimensions[dimensionIndex];

      try {
         if (remainingDimensions > 1) {
            this.children = new WDTableauSimple[dimensions[dimensionIndex]];
            int childDimensions = remainingDimensions - 1;

            for(int index = 0; index < this.children.length; ++index) {
               this.children[index] = new WDTableauSimple(childDimensions, dimensions, childOffset, type, this.allocateur);
            }

            this.elements = null;
         } else {
            this.children = null;
            int count = dimensions[dimensionIndex];
            this.elements = new ArrayList(count);

            for(int index = 0; index < count; ++index) {
               this.elements.add(WDObjectFactory.createAllocatedDefault(type, this.allocateur));
            }
         }
      } catch (OutOfMemoryError error) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[16], new String[0]));
      }

      this.flags |= 1;
   }

   public WDTableauSimple() {
   }

   public WDTableauSimple(List list, int type) {
      this.type = type;
      this.allocateur = null;
      this.depth = 1;
      this.offset = 1;
      this.size = list.size();
      this.dims = new int[]{this.size};

      try {
         this.children = null;
         this.elements = new ArrayList(list);
      } catch (OutOfMemoryError error) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[16], new String[0]));
      }

      this.flags |= 1;
   }

   public WDTableauSimple(List list, IWDAllocateur allocateur) {
      this.type = allocateur.getTypeWL();
      this.allocateur = allocateur;
      this.depth = 1;
      this.offset = 1;
      this.size = list.size();
      this.dims = new int[]{this.size};

      try {
         this.children = null;
         this.elements = new ArrayList(list);
      } catch (OutOfMemoryError error) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[16], new String[0]));
      }

      this.flags |= 1;
      this.flags |= 4;
   }

   // Start index of a search for the given search mode
   private int nextIndex(int mode, int length) {
      switch(mode) {
      case 2:
         return 0;
      case 3:
         return this.nativeMode + 1;
      case 4:
         return this.nativeMode - 1;
      case 5:
         return length - 1;
      default:
         DebugLog.trace(stringTable[17] + mode);
         return -1;
      }
   }

   @Override
   public void loadFromDelimited(String text, String rowSeparator, String columnSeparator) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      boolean isStructure = this.type == 36;
      if (isStructure && this.depth > 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[3], new String[0]));
      }

      if (this.allocateur != null && !isStructure) {
         String className = ReflectionUtils.getSimpleClassName(this.allocateur.getClasseWD());
         String shortName = className.startsWith(stringTable[19]) ? className.substring(stringTable[19].length(), className.length()) : className;
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[20], shortName));
      }

      String[] rows = StringUtils.split(text, rowSeparator);
      int rowCount = rows.length;
      String[] columns = StringUtils.split(rows[0], columnSeparator);
      int columnCount = columns.length;
      int targetDepth;
      if (isStructure) {
         targetDepth = 1;
      } else {
         targetDepth = this.depth;
      }

      if (targetDepth != this.depth || targetDepth == 1 && this.size != rowCount || targetDepth == 2 && (this.dims[0] != rowCount || this.dims[1] != columnCount)) {
         int[] newDimensions;
         if (targetDepth == 1) {
            newDimensions = new int[]{rowCount};
         } else {
            newDimensions = new int[]{rowCount, columnCount};
         }

         this.redimension(newDimensions, 0);
      }

      for(int row = 1; row <= rowCount; ++row) {
         if (row > 1) {
            columns = StringUtils.split(rows[row - 1], columnSeparator);
         }

         if (this.type == 36) {
            if (this.depth == 1) {
               ((StructuredElement)this.get(row)).chaineVersMembre(columns);
            }
         } else if (targetDepth > 1) {
            for(int column = 1; column <= columnCount && column <= columns.length; ++column) {
               String value = columns[column - 1];
               // Extra columns are concatenated into the last one
               if (column == columnCount && columns.length > columnCount) {
                  StringBuffer buffer = new StringBuffer(value);

                  do {
                     ++column;
                     if (column > columns.length) {
                        break;
                     }

                     buffer.append(columns[column - 1]);
                  } while(true);

                  value = buffer.toString();
               }

               this.get(row).get(column).setValeur(value);
            }
         } else {
            this.get(row).setValeur(rows[row - 1]);
         }
      }

   }

   @Override
   public boolean isTableauSimple() {
      return true;
   }

   @Override
   protected boolean isSameKind(TableauBase other) {
      return other instanceof WDTableauSimple;
   }

   protected void copyFrom(TableauBase source) {
      if (this.elements != null) {
         ArrayList<WDObjet> sourceElements = source.getElements();
         int count = Math.min(sourceElements.size(), this.elements.size());

         for(int index = 0; index < count; ++index) {
            this.elements.get(index).setValeur(sourceElements.get(index));
         }
      } else if (this.children != null) {
         TableauBase[] sourceChildren = source.getChildren();
         int count = Math.min(this.children.length, sourceChildren.length);

         for(int index = 0; index < count; ++index) {
            ((WDTableauSimple)this.children[index]).copyFrom(sourceChildren[index]);
         }
      }

   }

   @Override
   public synchronized void assign(TableauSource source) {
      if (!(source instanceof TableauBase)) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[9], new String[0]));
      }

      TableauBase other = (TableauBase)source;
      if (this.depth != other.getNbDimensions()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[10], new String[0]));
      }

      if (this.type != other.getTypeElement()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[7], new String[0]));
      }

      if (this.isTableauFixe()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[8], new String[0]));
      }

      this.redimension(other.getDimensions(), 0);
      this.copyFrom(other);
   }

   @Override
   protected void resetElements() {
      if (this.elements != null) {
         this.elements.clear();
      } else if (this.children != null) {
         for(int index = 0; index < this.children.length; ++index) {
            this.children[index].resetElements();
         }
      }

   }

   @Override
   public synchronized int binarySearch(WDObjet[] values, WDObjet[] searched, int column, WDCallback callback) {
      if (values == null) {
         return -1;
      } else {
         int found = this.binarySearchRange(values, searched, 0, values.length, column, callback);
         return found != -1 ? found + 1 : -1;
      }
   }

   @Override
   public synchronized int findWithCallback(WDObjet[] values, WDObjet[] searched, int mode, int start, int column, WDCallback callback) {
      if (values == null) {
         this.nativeMode = -1;
         return -1;
      } else {
         boolean forward = mode != 4 && mode != 5;
         if (start == -1) {
            start = this.nextIndex(mode, values.length);
            if (start < 0) {
               this.nativeMode = -1;
               return -1;
            }
         }

         while((!forward || start < values.length) && (forward || start >= 0)) {
            WDObjet current;
            if (column != -1) {
               current = values[start].get(column);
            } else {
               current = values[start];
            }

            boolean found;
            if (callback != null) {
               found = this.findWithCallbackAt(current, searched, callback) == 0;
            } else {
               found = false;

               for(int index = 0; index < searched.length; ++index) {
                  found = current.opEgal(searched[index]);
               }
            }

            if (found) {
               this.nativeMode = start;
               return ValueConverter.incrementIfNonNegative(start);
            }

            if (forward) {
               ++start;
            } else {
               --start;
            }
         }

         this.nativeMode = -1;
         return -1;
      }
   }

   @Override
   public synchronized int findByTypes(WDObjet[] values, String[] memberNames, WDObjet[] searched, int mode, int start) {
      if (this.getNbDimensions() > 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[3], new String[0]));
      }

      if (values == null) {
         this.nativeMode = -1;
         return -1;
      } else {
         ValueExtractor[] extractors = new ValueExtractor[memberNames.length];

         for(int index = 0; index < memberNames.length; ++index) {
            extractors[index] = createValueExtractor(this.allocateur.getClasseWD(), memberNames[index]);
         }

         boolean forward = mode != 4 && mode != 5;
         if (start == -1) {
            start = this.nextIndex(mode, values.length);
            if (start < 0) {
               this.nativeMode = -1;
               return -1;
            }
         }

         while(true) {
            if (forward && start >= values.length) {
               break;
            }

            if (!forward && start < 0) {
               break;
            }

            boolean matches = false;

            for(int index = 0; index < extractors.length; ++index) {
               boolean equal;
               try {
                  equal = extractors[index].extract((WDObjet)values[start].checkType(TypeDescriptor.class)).opEgal(searched[index]);
               } catch (Exception exception) {
                  return -1;
               }

               if (!equal) {
                  matches = false;
                  break;
               }

               matches = true;
            }

            if (matches) {
               this.nativeMode = start;
               return ValueConverter.incrementIfNonNegative(start);
            }

            if (forward) {
               ++start;
            } else {
               --start;
            }
         }

         this.nativeMode = -1;
         return -1;
      }
   }

   public int binarySearchBy(WDObjet[] values, WDObjet searched, int low, int high, ValueExtractor extractor) {
      if (low > high) {
         return -1;
      } else {
         int middle = (low + high) / 2;
         if (middle >= 0 && middle < values.length) {
            WDObjet first = extractor.extract((WDObjet)values[low].checkType(TypeDescriptor.class));
            WDObjet middleValue = extractor.extract((WDObjet)values[middle].checkType(TypeDescriptor.class));
            WDObjet last;
            if (high > low) {
               last = extractor.extract((WDObjet)values[high - 1].checkType(TypeDescriptor.class));
            } else {
               last = null;
            }

            // The values must be sorted in ascending order
            if (first != null && last != null && first.opSup(last)) {
               WDErreurManager.raiseError(MessageFormatter.format(stringTable[18], new String[0]));
               return -1;
            }

            if (middleValue.opInf(searched)) {
               return this.binarySearchBy(values, searched, middle + 1, high, extractor);
            } else {
               return middleValue.opSup(searched) ? this.binarySearchBy(values, searched, low, middle - 1, extractor) : middle;
            }
         } else {
            return -1;
         }
      }
   }

   private int binarySearchRange(WDObjet[] values, WDObjet[] searched, int low, int high, int column, WDCallback callback) {
      int comparison = -1;
      if (low <= high && searched.length != 0) {
         int middle = (low + high) / 2;
         if (middle >= 0 && middle < values.length) {
            WDObjet last = null;
            WDObjet first;
            WDObjet middleValue;
            if (column != -1) {
               first = values[low].get(column);
               middleValue = values[middle].get(column);
               if (high > low) {
                  last = values[high - 1].get(column);
               }
            } else {
               first = values[low];
               middleValue = values[middle];
               if (high > low) {
                  last = values[high - 1];
               }
            }

            if (callback != null) {
               comparison = this.findWithCallbackAt(middleValue, searched, callback);
            } else {
               WDObjet key = searched[0];
               // The values must be sorted in ascending order
               if (first != null && last != null && first.opSup(last)) {
                  WDErreurManager.raiseError(MessageFormatter.format(stringTable[18], new String[0]));
                  return -1;
               }

               if (!middleValue.opInf(key)) {
                  if (middleValue.opSup(key)) {
                     comparison = 1;
                  } else {
                     comparison = 0;
                  }
               }
            }

            if (comparison < 0) {
               return this.binarySearchRange(values, searched, middle + 1, high, column, callback);
            } else {
               return comparison > 0 ? this.binarySearchRange(values, searched, low, middle - 1, column, callback) : middle;
            }
         } else {
            return -1;
         }
      } else {
         return -1;
      }
   }

   @Override
   public void deleteAt(WDObjet position) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      if (this.depth == 1) {
         this.removeAt(position.getInt());
      } else {
         int rowIndex = position.getInt();
         if (rowIndex <= 0 || rowIndex > this.children.length) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.children.length), String.valueOf(rowIndex)));
         }

         int index = ValueConverter.decrementIfPositive(rowIndex);
         --this.size;
         --this.dims[0];
         WDTableauSimple[] newChildren = new WDTableauSimple[this.size];
         System.arraycopy(this.children, 0, newChildren, 0, index);
         if (index < this.children.length) {
            System.arraycopy(this.children, index + 1, newChildren, index, this.children.length - index - 1);
         }

         this.children = newChildren;
      }

   }

   @Override
   public void insertAt(WDObjet position, WDObjet... values) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      if (this.depth == 1) {
         this.insertElementAt(values.length > 0 ? values[0] : null, position, 0);
      } else {
         int rowIndex = position.getInt();
         if (rowIndex < 0 || rowIndex > this.children.length + 1) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.children.length), String.valueOf(rowIndex)));
         }

         int index = ValueConverter.decrementIfPositive(rowIndex);
         ++this.size;
         ++this.dims[0];
         WDTableauSimple[] newChildren = new WDTableauSimple[this.size];
         System.arraycopy(this.children, 0, newChildren, 0, index);
         if (index < this.children.length) {
            System.arraycopy(this.children, index, newChildren, index + 1, this.children.length - index);
         }

         WDTableauSimple row = new WDTableauSimple(1, this.dims, 1, this.type, this.allocateur);
         int count = Math.min(values.length, this.dims[1]);

         for(int column = 0; column < count; ++column) {
            row.elements.get(column).setValeur(values[column]);
         }

         newChildren[index] = row;
         this.children = newChildren;
      }

   }

   @Override
   public int add(WDObjet... values) {
      int position = this.size + 1;
      this.insertAt(WDObjectFactory.createEntier4(position), values);
      return position;
   }

   @Override
   public synchronized void appendToBuffer(StringBuffer buffer, String rowSeparator, String columnSeparator) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      String elementSeparator = this.getNbDimensions() == 1 ? rowSeparator : columnSeparator;
      if (this.allocateur != null && this.type != 36) {
         String className = ReflectionUtils.getSimpleClassName(this.allocateur.getClasseWD());
         String shortName = className.startsWith(stringTable[19]) ? className.substring(stringTable[19].length(), className.length()) : className;
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[20], shortName));
      }

      if (this.children != null) {
         int count = this.children.length;

         for(int index = 0; index < count; ++index) {
            if (index > 0) {
               buffer.append(rowSeparator);
            }

            this.children[index].appendToBuffer(buffer, rowSeparator, elementSeparator);
         }
      } else if (this.elements != null) {
         int count = this.elements.size();

         for(int index = 0; index < count; ++index) {
            if (index > 0) {
               buffer.append(elementSeparator);
            }

            switch(this.type) {
            case 17:
            case 81:
               // An empty value is written as a single NUL character
               String value = this.elements.get(index).getString();
               if (value.equals("")) {
                  value = String.valueOf('\u0000');
               }

               buffer.append(value);
               break;
            case 27:
               buffer.append(((WDDuree)this.elements.get(index)).toDurationString());
               break;
            case 36:
               buffer.append(((StructuredElement)this.elements.get(index)).membresVersChaine(columnSeparator));
               break;
            default:
               buffer.append(this.elements.get(index).getString());
            }
         }
      }

   }

   @Override
   public void splitAndSet(String text) {
      if (this.depth > 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[5], new String[0]));
      }

      String[] parts = text.split(stringTable[4]);
      int count = parts.length;
      if (this.size != count) {
         this.redimension(new int[]{count}, 0);
      }

      for(int index = 0; index < count; ++index) {
         this.elements.get(index).setValeur(parts[index]);
      }

   }

   @Override
   public void reverse() {
      if (this.depth == 1) {
         Collections.reverse(this.elements);
      } else {
         for(int index = 0; index < this.children.length / 2; ++index) {
            TableauBase row = this.children[index];
            this.children[index] = this.children[this.children.length - index - 1];
            this.children[this.children.length - index - 1] = row;
         }
      }

   }

   @Override
   public void shuffle() {
      if (this.depth == 1) {
         Collections.shuffle(this.elements, RandomUtils.random);
      } else {
         int count = (int)this.getNbElements();
         ArrayList list = new ArrayList(count);

         for(int index = 1; index <= count; ++index) {
            list.add(this.getElement((long)index));
         }

         Collections.shuffle(list, RandomUtils.random);

         for(int index = 1; index <= count; ++index) {
            this.setElement((long)index, (WDObjet)list.get(index - 1));
         }
      }

   }

   @Override
   public void allouerTableau(int remainingDimensions, int[] dimensions, int dimensionIndex, IWDAllocateur allocateur) {
      this.initialize(remainingDimensions, dimensions, dimensionIndex, allocateur.getTypeWL(), allocateur);
   }

   @Override
   public void allouerTableau(int remainingDimensions, int[] dimensions, int dimensionIndex, int type) {
      this.initialize(remainingDimensions, dimensions, dimensionIndex, type, (IWDAllocateur)null);
   }

   @Override
   public void liberer() {
      WDErreurManager.raiseError(MessageFormatter.format(stringTable[6], new String[0]));
   }

   @Override
   public synchronized void sort(WDCallback callback) {
      if (this.depth == 1) {
         if (this.elements != null) {
            Collections.sort(this.elements, new CallbackComparator(callback));
         }
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[21], new String[0]));
      }

   }

   @Override
   public synchronized void sortBySpec(String spec) {
      String[] keys = spec.split("");
      ValueExtractor[] extractors = new ValueExtractor[keys.length];
      boolean[] ascending = new boolean[keys.length];
      Class classeWD = this.allocateur.getClasseWD();

      for(int index = 0; index < keys.length; ++index) {
         String key = keys[index];
         if (!key.equals("")) {
            // A leading '+' or '-' gives the sort direction
            switch(key.charAt(0)) {
            case '+':
               ascending[index] = true;
               key = key.substring(1, key.length());
               break;
            case '-':
               ascending[index] = false;
               key = key.substring(1, key.length());
               break;
            default:
               ascending[index] = true;
            }

            extractors[index] = createValueExtractor(classeWD, key);
         }
      }

      if (this.depth == 1) {
         if (this.elements != null) {
            Collections.sort(this.elements, new KeyComparator(extractors, ascending));
         }
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[3], new String[0]));
      }

   }

   @Override
   public synchronized void sortOrdered(boolean ascending) {
      if (this.isSortForbidden()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[2], new String[0]));
      }

      if (this.depth <= 2) {
         if (this.depth == 1) {
            if (this.elements != null) {
               Collections.sort(this.elements, new OrderComparator(ascending));
            }
         } else if (this.children != null) {
            Arrays.sort(this.children, new ColumnComparator(1, ascending));
         }
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[1], new String[0]));
      }

   }

   @Override
   public synchronized void sortByColumn(int column, boolean ascending) {
      if (this.isSortForbidden()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[2], new String[0]));
      }

      if (this.getNbDimensions() == 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[13], new String[0]));
      }

      if (column < 1 || column > this.getNbColumns()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[12], String.valueOf(column), String.valueOf(this.getNbColumns())));
      }

      if (this.depth <= 2) {
         if (this.children != null) {
            Arrays.sort(this.children, new ColumnComparator(column, ascending));
         }
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[1], new String[0]));
      }

   }

   @Override
   public synchronized void sortByKeys(int[] columns) {
      if (this.isSortForbidden()) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[2], new String[0]));
      }

      if (this.getNbDimensions() == 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[13], new String[0]));
      }

      if (this.depth <= 2) {
         if (this.children != null) {
            Arrays.sort(this.children, new MultiKeyComparator(columns));
         }
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[1], new String[0]));
      }

   }

   @Override
   public synchronized int removeAt(int position) {
      if (this.depth == 1) {
         if (position < 1 || position > this.size) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", "" + this.size, "" + position));
         }

         this.elements.remove(ValueConverter.decrementIfPositive(position));
         --this.size;
         --this.dims[0];
         return 1;
      } else {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[0], new String[0]));
         return 0;
      }
   }

   @Override
   public void swap(int first, int second) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      if (this.depth == 1) {
         try {
            ListUtils.swap(this.elements, ValueConverter.decrementIfPositive(first), ValueConverter.decrementIfPositive(second));
         } catch (ErrorCodeException exception) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(exception.getErrorMessage())));
         }
      } else {
         if (first < 1 || first > this.size) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(first)));
         }

         if (second < 1 || second > this.size) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(second)));
         }

         int firstIndex = ValueConverter.decrementIfPositive(first);
         int secondIndex = ValueConverter.decrementIfPositive(second);
         TableauBase row = this.children[firstIndex];
         this.children[firstIndex] = this.children[secondIndex];
         this.children[secondIndex] = row;
      }

   }

   @Override
   public void moveElement(int from, int to) {
      if (this.depth > 2) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[14], new String[0]));
      }

      if (this.depth == 1) {
         try {
            ListUtils.move(this.elements, ValueConverter.decrementIfPositive(from), ValueConverter.decrementIfPositive(to));
         } catch (ErrorCodeException exception) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(exception.getErrorMessage())));
         }
      } else {
         if (from < 1 || from > this.size) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(from)));
         }

         if (to < 1 || to > this.size) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", String.valueOf(this.size), String.valueOf(to)));
         }

         if (to == from) {
            return;
         }

         int fromIndex = ValueConverter.decrementIfPositive(from);
         int toIndex = ValueConverter.decrementIfPositive(to);
         TableauBase moved = this.children[fromIndex];
         if (fromIndex < toIndex) {
            while(fromIndex < toIndex) {
               this.children[fromIndex] = this.children[fromIndex + 1];
               ++fromIndex;
            }
         } else {
            while(fromIndex > toIndex) {
               this.children[fromIndex] = this.children[fromIndex - 1];
               --fromIndex;
            }
         }

         this.children[toIndex] = moved;
      }

   }

   @Override
   public synchronized void reset() {
      this.size = 0;
      this.secondSize = 0;
      this.nativeMode = 0;
      if (this.dims != null) {
         for(int index = 0; index < this.dims.length; ++index) {
            this.dims[index] = 0;
         }
      }

      if (this.elements != null) {
         this.elements.clear();
      }

      if (this.children != null) {
         int count = this.children.length;

         for(int index = 0; index < count; ++index) {
            this.children[index].reset();
         }

         this.children = new TableauBase[0];
      }

   }

   @Override
   public void redimension(int[] dimensions, int dimensionIndex) {
      if (dimensions.length != this.depth) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[11], new String[0]));
      }

      if (this.depth > 1) {
         this.secondSize = dimensions[1];
      }

      this.size = Math.max(0, dimensions[dimensionIndex]);
      this.dims = dimensions;
      if (this.offset != this.depth) {
         WDTableauSimple[] newChildren = new WDTableauSimple[this.size];
         System.arraycopy(this.children, 0, newChildren, 0, Math.min(this.children.length, newChildren.length));
         int childIndex = dimensionIndex + 1;
         if (newChildren.length > this.children.length) {
            for(int index = this.children.length; index < newChildren.length; ++index) {
               newChildren[index] = new WDTableauSimple(this.depth - childIndex, dimensions, childIndex, this.type, this.allocateur);
            }
         }

         for(int index = 0; index < newChildren.length; ++index) {
            newChildren[index].redimension(dimensions, childIndex);
         }

         this.children = newChildren;
      } else if (this.size > this.elements.size()) {
         this.elements.ensureCapacity(this.size);

         for(int index = this.elements.size(); index < this.size; ++index) {
            this.elements.add(WDObjectFactory.createAllocatedDefault(this.type, this.allocateur));
         }
      } else if (this.size < this.elements.size()) {
         for(int index = this.elements.size(); index > this.size; --index) {
            this.elements.remove(index - 1);
         }
      }

   }

   @Override
   public final void append(WDObjet value) {
      if (this.depth == 1) {
         ++this.size;
         this.dims[0] = this.size;
         this.elements.add(value);
      }

   }

   @Override
   public synchronized int appendElement(WDObjet value, int options) {
      if (this.type == 138) {
         options |= 1;
      }

      if (this.depth != 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[0], new String[0]));
         return -1;
      } else {
         boolean isArray;
         if (value != null && value.isTableau() && !value.isTableauAssociatif()) {
            isArray = true;
         } else {
            isArray = false;
         }

         int count;
         if (isArray) {
            count = (int)((TableauBase)value).getNbElements();
         } else {
            count = 1;
         }

         this.size += count;
         this.dims[0] = this.size;
         this.elements.ensureCapacity(this.size);
         // Bit 1 of the options: add by reference instead of by copy
         boolean byReference;
         if ((options & 1) > 0) {
            byReference = true;
         } else {
            byReference = false;
         }

         if (isArray) {
            for(int index = 0; index < count; ++index) {
               WDObjet element = WDObjectFactory.createAllocated(this.type, this.allocateur, byReference ? 0 : 2);
               WDObjet source = ((TableauBase)value).getElement((long)(index + 1));
               if (source != null) {
                  if (byReference) {
                     element.opPriseReference(source);
                  } else {
                     element.setValeur(source);
                  }
               }

               this.elements.add(element);
            }
         } else {
            WDObjet element = WDObjectFactory.createAllocated(this.type, this.allocateur, byReference ? 0 : 2);
            if (value != null) {
               if (byReference) {
                  element.opPriseReference(value);
               } else {
                  element.setValeur(value);
               }
            }

            this.elements.add(element);
         }

         return this.size;
      }
   }

   @Override
   public synchronized int insertElement(WDObjet value, int position, int options) {
      if (this.type == 138) {
         options |= 1;
      }

      if (this.depth != 1) {
         WDErreurManager.raiseError(MessageFormatter.format(stringTable[0], new String[0]));
         return -1;
      } else {
         if (position < 0 || position > this.size + 1) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[15], "", "" + this.size, "" + position));
         }

         // Position 0 means after the last element
         if (position == 0) {
            position = this.size + 1;
         }

         boolean isArray;
         if (value != null && value.isTableau() && !value.isTableauAssociatif()) {
            isArray = true;
         } else {
            isArray = false;
         }

         int count;
         if (isArray) {
            count = (int)((TableauBase)value).getNbElements();
         } else {
            count = 1;
         }

         this.size += count;
         this.dims[0] = this.size;
         this.elements.ensureCapacity(this.size);
         int index = ValueConverter.decrementIfPositive(position);
         boolean byReference;
         if ((options & 1) > 0) {
            byReference = true;
         } else {
            byReference = false;
         }

         if (isArray) {
            for(int offsetInValue = 0; offsetInValue < count; ++offsetInValue) {
               WDObjet element = WDObjectFactory.createAllocated(this.type, this.allocateur, byReference ? 0 : 2);
               WDObjet source = ((TableauBase)value).getElement((long)(offsetInValue + 1));
               if (source != null) {
                  if (byReference) {
                     element.opPriseReference(source);
                  } else {
                     element.setValeur(source);
                  }
               }

               this.elements.add(offsetInValue + index, element);
            }
         } else {
            WDObjet element = WDObjectFactory.createAllocated(this.type, this.allocateur, byReference ? 0 : 2);
            if (value != null) {
               if (byReference) {
                  element.opPriseReference(value);
               } else {
                  element.setValeur(value);
               }
            }

            this.elements.add(index, element);
         }

         return position;
      }
   }

   @Override
   public synchronized int findByKey(WDObjet[] values, WDObjet[] searched, String[] memberNames) {
      if (values == null) {
         return -1;
      } else {
         if (this.getNbDimensions() > 1) {
            WDErreurManager.raiseError(MessageFormatter.format(stringTable[3], new String[0]));
         }

         String memberName = memberNames[0];
         WDObjet key = searched[0];
         ValueExtractor extractor = createValueExtractor(this.allocateur.getClasseWD(), memberName);
         int found = this.binarySearchBy(values, key, 0, values.length, extractor);
         return found != -1 ? found + 1 : -1;
      }
   }

   @Override
   public synchronized int findMatch(WDObjet[] values, WDObjet[] searched, int mode, int start, int[] columns) {
      if (values == null) {
         this.nativeMode = -1;
         return -1;
      } else {
         boolean forward = mode != 4 && mode != 5;
         if (start == -1) {
            start = this.nextIndex(mode, values.length);
            if (start < 0) {
               this.nativeMode = -1;
               return -1;
            }
         }

         while((!forward || start < values.length) && (forward || start >= 0)) {
            if (values[start].get(columns[0]).opEgal(searched[1])) {
               boolean matches = true;
               int column = 1;
               int columnCount = columns.length;

               while(matches && column < columnCount) {
                  WDObjet current = this.get(start + 1).get(columns[column]);
                  ++column;
                  matches = current.opEgal(searched[column]);
               }

               if (matches) {
                  this.nativeMode = start;
                  return ValueConverter.incrementIfNonNegative(start);
               }
            }

            if (forward) {
               ++start;
            } else {
               --start;
            }
         }

         this.nativeMode = -1;
         return -1;
      }
   }

   private static String xorChars(char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char value = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 100;
            break;
         case 1:
            key = 83;
            break;
         case 2:
            key = 74;
            break;
         case 3:
            key = 27;
            break;
         default:
            key = 42;
         }

         chars[index] = (char)(value ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 42);
      }

      return chars;
   }
}
