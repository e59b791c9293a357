/*
 * Base class for viewport managers. While attached, it passes zoom-extents and invalidate requests
 * to a surface taken from the service container. It also wraps axis range updates so subclasses
 * only supply the range logic through the abstract hooks. Until attachTo runs, and after detach,
 * the forwarding methods do nothing. Axis work runs only while getIsSuspended is false, with the
 * axis suspended for the duration, and any exception goes to the debug logger instead of the
 * caller.
 */
package com.ixvevio.charting.viewportManagers;

import androidx.annotation.NonNull;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public abstract class ViewportManagerBase implements IViewportManager {
    /**
     * Set together with surface in attachTo and cleared together in detach; every forwarding
     * method checks this before touching surface.
     */
    private boolean attached;
    private IIxveVioSurface surface;

    @Override
    public final void animateZoomExtents(long duration) {
        if (attached) {
            surface.animateZoomExtents(duration);
        }
    }

    @Override
    public final void animateZoomExtentsX(long duration) {
        if (attached) {
            surface.animateZoomExtentsX(duration);
        }
    }

    @Override
    public final void animateZoomExtentsY(long duration) {
        if (attached) {
            surface.animateZoomExtentsY(duration);
        }
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        // The surface is looked up once here and held until detach.
        surface = services.getService(IIxveVioSurface.class);
        attached = true;
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public void detach() {
        surface = null;
        attached = false;
    }

    @Override
    public final boolean getIsSuspended() {
        // Suspension state is kept by UpdateSuspender against this instance, not by a field of
        // this class.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final void invalidateElement() {
        if (attached) {
            surface.invalidateElement();
        }
    }

    @Override
    public void invalidateParentSurface() {
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onVisibleRangeChanged(IAxis axis) {
    }

    public abstract void onApplyAutoRange(IAxis axis);

    public abstract void onUpdateXAxis(IAxis axis);

    public abstract void onUpdateYAxis(IAxis axis);

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        // While the returned suspender keeps this manager suspended, tryPerformAutoRange,
        // updateXAxis and updateYAxis skip their work.
        return new UpdateSuspender(this);
    }

    @Override
    public final void tryPerformAutoRange(IAxis axis) {
        if (!getIsSuspended()) {
            try (IUpdateSuspender suspender = axis.suspendUpdates()) {
                // Set before any early return, so it applies on every exit from the
                // try-with-resources.
                suspender.setResumeTargetOnClose(false);
                // Outside AutoRange.Always, an axis that already has a valid, non-default visible
                // range keeps it; auto range only replaces an invalid or default range.
                if (axis.getAutoRange() != AutoRange.Always
                        && axis.hasValidVisibleRange() && !axis.hasDefaultVisibleRange()) {
                    return;
                }

                // For example, Once with a default range passes both checks and is applied, and
                // Always is applied even over a valid custom range. Any mode other than these two
                // returns here.
                if (axis.getAutoRange() != AutoRange.Once && axis.getAutoRange() != AutoRange.Always) {
                    return;
                }

                onApplyAutoRange(axis);
            } catch (Exception e) {
                // Catches failures from the axis, the subclass hook or closing the suspender.
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final void updateXAxis(IAxis axis) {
        if (!getIsSuspended()) {
            try (IUpdateSuspender suspender = axis.suspendUpdates()) {
                suspender.setResumeTargetOnClose(false);
                // The subclass hook runs while the axis is suspended.
                onUpdateXAxis(axis);
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final void updateYAxis(IAxis axis) {
        if (!getIsSuspended()) {
            try (IUpdateSuspender suspender = axis.suspendUpdates()) {
                suspender.setResumeTargetOnClose(false);
                onUpdateYAxis(axis);
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final void zoomExtents() {
        if (attached) {
            // When not attached, nothing happens and no error is raised.
            surface.zoomExtents();
        }
    }

    @Override
    public final void zoomExtentsX() {
        if (attached) {
            surface.zoomExtentsX();
        }
    }

    @Override
    public final void zoomExtentsY() {
        if (attached) {
            surface.zoomExtentsY();
        }
    }
}
