/*
 * Storage entry of an associative array: a key, a value and a hash fixed at construction, plus
 * previous/next links for a doubly linked list and package-level left/right links.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

public class TableauNode implements Cloneable {

        private WDObjet key = null;
        private WDObjet value = null;
        private int hash = 0;
        private TableauNode previous = null;
        private TableauNode next = null;

        public TableauNode getNext() {
            return next;
        }

        public void setPrevious(TableauNode previous) {
            this.previous = previous;
        }

        public TableauNode(WDObjet k, WDObjet v, int h) {
            key = k;
            value = v;
            hash = h;
        }

        public WDObjet getValue() {
            return value;
        }

        public void setNext(TableauNode next) {
            this.next = next;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Clones the node, then replaces the key and value with their getClone copies. The
         * previous, next, left and right fields are copied as references, so the copy still points
         * at the original's neighbours until it is relinked.
         */
        public TableauNode copy() {
            try {
                final TableauNode copy = (TableauNode) clone();
                if (key != null)
                    copy.key = key.getClone();
                if (value != null)
                    copy.value = value.getClone();
                return copy;
            } catch (CloneNotSupportedException x) {
                // Only reachable if cloning is refused, which Cloneable rules out here; the node
                // itself would then be returned.
                return this;
            }
        }

        public int getHash() {
            return hash;
        }

        public WDObjet getKey() {
            return key;
        }

        public TableauNode getPrevious() {
            return previous;
        }

        TableauNode left = null;
        TableauNode right = null;



}
