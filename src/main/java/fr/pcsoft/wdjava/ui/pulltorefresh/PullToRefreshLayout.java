/*
 * A vertical layout that stacks a header above a single content view and turns a downward drag,
 * started while the content is scrolled to its top, into a pull-to-refresh gesture.
 * dispatchTouchEvent grows the header as the finger moves and moves setState between PULL and
 * RELEASE. On release past the header's standard height it posts a RefreshRunnable, which enters
 * REFRESHING and calls the listener. setRefreshing drives REFRESHING_MANUAL through a nesting
 * counter. setContentView must run before touches are handled, because it creates the header and
 * sets the content that every touch path reads.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class PullToRefreshLayout extends LinearLayout implements PullToRefreshView {
    /**
     * Bit set in flags by setPullLocked(true); while set, touches during a refresh reach the
     * children instead of being consumed.
     */
    private static final int FLAG_NO_PULL = 2;
    /**
     * Bit set in flags by setEnabled(false); while set, isPullAllowed is false and touches go
     * straight to the children.
     */
    private static final int FLAG_DISABLED = 1;
    HeaderView header;
    View content;
    private boolean pulling = false;
    private boolean canPull = false;
    /**
     * Current phase; only setState writes it.
     */
    RefreshState state = RefreshState.IDLE;
    private int downX = 0;
    private int downY = 0;
    private RefreshListener listener = null;
    private int flags = 0;
    private int refreshCount = 0;
    /**
     * Uptime when the layout last went back to IDLE, compared with ACTION_DOWN event times.
     */
    private long refreshStartTime = 0;

    public final void setPullLocked(final boolean lock) {
        if (lock) {
            flags |= FLAG_NO_PULL;
        } else {
            flags &= ~(FLAG_NO_PULL);
        }

    }

    /**
     * Acts only on a real change, so repeated PULL updates during a drag do not re-notify the
     * header. The listener fires only for REFRESHING, which is entered from a gesture, and not for
     * REFRESHING_MANUAL.
     */
    final void setState(RefreshState state) {
        if (this.state != state) {
            this.state = state;
            this.setHeaderVisible(state != RefreshState.IDLE);
            switch (this.state) {
                case IDLE:
                    // Any touch whose event time is earlier than this cannot start a new pull.
                    refreshStartTime = SystemClock.uptimeMillis();
                    break;
                case PULL:
                    header.onPullToRefresh();
                    break;
                case RELEASE:
                    header.onReleaseToRefresh();
                    break;
                case REFRESHING:
                case REFRESHING_MANUAL:
                    header.onRefreshing();
                    break;
            }
            if (this.state == RefreshState.REFRESHING && this.listener != null) {
                this.listener.onRefresh();
            }
        }
    }

    public PullToRefreshLayout(final Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOrientation(LinearLayout.VERTICAL);
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // This check must come first, because isPullAllowed reads content.isEnabled().
        if (content == null) {
            return false;
        }
        if (!isPullAllowed()) {
            return super.dispatchTouchEvent(ev);
        }
        int action = MotionEventCompat.getActionMasked(ev);
        // While a refresh runs and pulling is not locked, every event is swallowed. When it is
        // locked, events fall through to the normal handling.
        if (isRefreshing() && !isPullLocked()) {
            // Pendant le rafraichissement, l'évènement est consommé
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getEdgeFlags() != 0) {
                    // On ignore les gestes partant du bord de l'écran
                    return super.dispatchTouchEvent(ev);
                }
                // A pull can begin only when the content cannot scroll further up, that is, when
                // it is at its top.
                canPull = !ViewCompat.canScrollVertically(content, -1);
                // Rejects a down event that happened before the last return to IDLE.
                if (refreshStartTime > 0 && ev.getEventTime() < refreshStartTime) {
                    canPull = false;
                }
                if (canPull) {
                    this.downX = (int) ev.getX();
                    this.downY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    canPull = false;
                    // Only a release past the standard height starts a refresh. A shorter pull
                    // collapses the header back to IDLE.
                    if (state == RefreshState.RELEASE) {
                        ThreadUtils.runOnMainThread(new RefreshRunnable(this));
                    } else {
                        if (!isRefreshing()) {
                            setState(RefreshState.IDLE);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive values mean the finger moved up or left from the down point. A downward
                // pull gives a negative yDiff.
                int xDiff = (int) (this.downX - ev.getX());
                int yDiff = (int) (this.downY - ev.getY());
                int yDiffAbs = Math.abs(yDiff);
                if (!pulling && canPull) {
                    // can't pull when swipe from bottom to up
                    if (yDiff <= 1 && yDiffAbs > UnitConverter.touchSlop / 2
                            && yDiffAbs > Math.abs(xDiff)) {
                        pulling = true;
                        // A cancelled copy of the event is sent to the children so that they stop
                        // tracking the gesture now owned by this layout.
                        MotionEvent event = MotionEvent.obtain(ev);
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                    }
                }
                if (pulling) {
                    if (!isRefreshing()) {
                        int y = (int) (ev.getY() - this.downY);
                        y = y > 0 ? y : 0;
                        final int standardHeight = header.getStandardViewHeight();
                        // Past the standard height the extra distance is halved against the
                        // header's current height. With standard 100, drag 160 and header height
                        // 100, the result is 100 + (160-100)/2 = 130.
                        if (y > standardHeight) {
                            y = standardHeight + (y - EditTextUtils.getViewHeight(header.getView()))
                                    / 2;
                        }
                        setHeaderHeight(y);
                        setState(y > standardHeight ? RefreshState.RELEASE
                                : RefreshState.PULL);
                    }
                    // Move events are consumed while pulling, so the content does not scroll.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * @see android.view.View#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            flags |= FLAG_DISABLED;
        } else {
            flags &= ~(FLAG_DISABLED);
        }
    }

    /**
     * Works only with an existing header. Changes visibility and requests layout only when the
     * visibility actually changes.
     */
    private final void setHeaderVisible(final boolean visible) {
        if (header == null) {
            return;
        }
        View v = header.getView();
        if (visible && v.getVisibility() != View.VISIBLE) {
            if (state == RefreshState.REFRESHING_MANUAL) {
                // C'est ici que l'on affiche la barre de rafraichissement lorsque l'on le déclenche manuellement
                setHeaderHeight(header.getStandardViewHeight());
            }
            v.setVisibility(View.VISIBLE);
            requestLayout();
        }
        if (!visible && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            requestLayout();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Calls from other threads are re-posted to the main thread through SetRefreshingRunnable.
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.postOnMainThread(new SetRefreshingRunnable(this, refreshing));
        } else {
            if (refreshing) {
                // Calls are counted. Two calls with true and one with false keep the refresh
                // showing, and only the second false returns to IDLE. A false with the count at 0
                // is ignored.
                refreshCount++;
                setState(RefreshState.REFRESHING_MANUAL);
            } else {
                if (refreshCount > 0) {
                    refreshCount--;
                    if (0 == refreshCount) {
                        setState(RefreshState.IDLE);
                    }
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshView#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // Setting the same view again does nothing.
        if (view == content) {
            return;
        }
        if (content != null) {
            this.removeView(content);
        }
        // The header is created once and added first with height 0 and hidden, so it sits above
        // the content.
        if (header == null) {
            header = createHeaderView(view.getContext());
            setHeaderVisible(false);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
        content = view;
        EditTextUtils.addViewToParent(this, content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Precondition: header is non-null. The header is given both the new and the old height before
     * the layout params change. requestLayout is needed because editing the params in place does
     * not trigger a new layout.
     */
    final void setHeaderHeight(final int height) {
        View v = header.getView();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp.height != height) {
            header.onHeightChangedWhilePulling(height, lp.height);
            lp.height = height;
            // 刷新生效
            requestLayout();
        }
    }

    /**
     * Override point for a different header; the default is DefaultHeaderView.
     */
    protected HeaderView createHeaderView(Context context) {
        return new DefaultHeaderView(context);
    }

    private final boolean isPullLocked() {
        return (flags & FLAG_NO_PULL) == FLAG_NO_PULL;
    }

    @Override
    public void setOnRefreshListener(RefreshListener l) {
        this.listener = l;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshView#release()
     */
    @Override
    public void release() {
        // After release, content is null, so dispatchTouchEvent returns false until setContentView
        // runs again.
        if (header != null) {
            header.release();
            header = null;
        }
        content = null;
        listener = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshView#isRefreshing()
     */
    @Override
    public final boolean isRefreshing() {
        return state == RefreshState.REFRESHING || state == RefreshState.REFRESHING_MANUAL;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pcsoft.wdjava.ui.pulltorefresh.PullToRefreshView#getContentView()
     */
    @Override
    public View getContentView() {
        return content;
    }

    private final boolean isPullAllowed() {
        return (flags & FLAG_DISABLED) != FLAG_DISABLED && content.isEnabled();
    }

}
