/*
 * Lets any code that takes an ExtractorsFactory obtain the extractors that Ac3Extractor.do__2()
 * builds. The setters and the Uri-aware overload hand this instance to static helpers on
 * androidx.media3.extractor.f and return their result, so the class keeps no state.
 */
package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class a implements ExtractorsFactory {
    /**
     * Each request gets the array from a new Ac3Extractor.do__2() call.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return Ac3Extractor.do__2();
    }

    /**
     * The helper class is named in full because, without an import, the simple name f here
     * resolves to this package's own class f.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int samplingFlags) {
        return androidx.media3.extractor.f.if__2(this, samplingFlags);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return androidx.media3.extractor.f.for_(this, textTrackTranscodingEnabled);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return androidx.media3.extractor.f.new_(this, subtitleParserFactory);
    }

    /**
     * Uri and raw Map are passed on unchanged; this class reads neither.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return androidx.media3.extractor.f.do__2(this, uri, map);
    }
}
