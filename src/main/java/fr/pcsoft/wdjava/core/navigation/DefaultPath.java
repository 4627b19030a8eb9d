/*
 * A Path2 whose string is parsed on first use into PathSegments. read and write hand each segment
 * in turn the given object, and the segment copies its property between that object and its own
 * resolved target. The first call of read, write or getSegment triggers the parse; release drops
 * the string and the segments.
 */
package fr.pcsoft.wdjava.core.navigation;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

public class DefaultPath implements Path2 {
    /**
     * Starts enabled; parsing sets it to false when the path yields no segment.
     */
    private boolean enabled = true;

    private String path;
    private LinkedList<PathSegment> segments;

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public DefaultPath(String path) {
        this.path = path;
    }

    @Override
    public void release() {
        this.path = null;
        if (this.segments != null) {
            for (PathSegment segment : this.segments) {
                segment.release();
            }
            this.segments.clear();
            this.segments = null;
        }
    }

    @Override
    public void read(WDObjet source) {
        this.ensureParsed();
        for (PathSegment segment : this.segments) {
            segment.pullProperty(source);
        }
    }

    @Override
    public void write(WDObjet target) {
        this.ensureParsed();
        for (PathSegment segment : this.segments) {
            segment.pushProperty(target);
        }
    }

    public PathSegment getSegment(int index) {
        this.ensureParsed();
        // Returns null for an index at or past the end.
        return this.segments != null && this.segments.size() > index ? this.segments.get(index) : null;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
    @Override
    public boolean matches(String other) {
        if (StringUtils.isEmpty(other)) {
            return true;
        }
        String ownPath = this.path;
        String otherKey = StringUtils.convert(other, 20, 0);
        String ownKey = StringUtils.convert(ownPath, 20, 0);
        if ((otherKey.charAt(0) != ':') && (ownKey.startsWith(":"))) {
            otherKey = ":" + otherKey;
    }
        if (ownKey.equals(otherKey)) {
            return true;
    }
        if (ownKey.startsWith(otherKey)) {
            // startsWith together with the failed equality test means ownKey is longer, so this
            // charAt stays in range.
            char next = ownKey.charAt(otherKey.length());
            if ((next == '.') || (next == ':')) {
                return true;
    }
}
        return false;
}

public void ensureParsed() {
        // A null list means the path is not parsed yet or has been released.
        if (this.segments == null) {
            this.segments = new LinkedList();
            // Each part from StringUtils.split becomes one segment; a part that fails to parse
            // throws from the PathSegment constructor.
            String[] parts = StringUtils.split(this.path);
            for (String part : parts) {
                this.segments.add(new PathSegment(part));
    }
            this.setEnabled(!this.segments.isEmpty());
}
}

@Override
public WDObjet getValue() {
        return SEPARATOR;
}
}
