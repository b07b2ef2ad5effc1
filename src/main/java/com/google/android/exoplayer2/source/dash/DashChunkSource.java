/*
 * Declares a chunk source for one DASH period that a nested factory builds from a manifest, period
 * index, track selection and playback settings. The source can later be given a new manifest.
 */
package com.google.android.exoplayer2.source.dash;

import b5.r1_2;

import c5.u1_2;

import f6.j_2;

import java.util.List;

import w6.s_2;

import x6.j0_2;
import x6.q0_2;

public interface DashChunkSource extends j_2 {

    public interface Factory {
        DashChunkSource a(j0_2 errorThrower, h6.c_2 manifest, g6.b_2 baseUrlSource, int periodIndex, int[] groupIndices,
                s_2 selection, int trackType, long timeOffsetMs, boolean eventTrackEnabled, List<r1_2> formats,
                d_2.c_2 eventHandler, q0_2 transferListener, u1_2 playerId);
    }


    void b(s_2 selection);


    /**
     * The period index is passed with the manifest because period positions can differ between
     * manifests.
     */
    void updateManifest(h6.c_2 manifest, int periodIndex);
}
