/*
 * Lets any code that takes an ExtractorsFactory obtain the extractors that
 * FragmentedMp4Extractor.for_() builds, with no subtitle parser factory supplied. The other
 * interface methods pass this instance to static helpers on f and return their result, so nothing
 * is stored.
 */
package androidx.media3.extractor.mp4;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.f;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class b implements ExtractorsFactory {
    /**
     * Uses the no-argument for_() variant, unlike the sibling factory that passes a
     * SubtitleParser.Factory to if__2.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return FragmentedMp4Extractor.for_();
    }

    /**
     * Chain further settings on the factory returned by f.if__2, not on this reference.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int samplingFlags) {
        return f.if__2(this, samplingFlags);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return f.for_(this, textTrackTranscodingEnabled);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return f.new_(this, subtitleParserFactory);
    }

    /**
     * Uri and raw Map are forwarded with this factory; neither is read here.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return f.do__2(this, uri, map);
    }
}
