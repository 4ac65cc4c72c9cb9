/*
 * Lets any code that takes an ExtractorsFactory obtain the extractors that Mp3Extractor.do__2()
 * builds. The remaining interface methods pass this instance, with their argument, to static
 * helpers on f and return the helper's factory or array, so the class itself has no state.
 */
package androidx.media3.extractor.mp3;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.f;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class a implements ExtractorsFactory {
    /**
     * Delegates on every call to Mp3Extractor.do__2(); no array is kept between calls.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return Mp3Extractor.do__2();
    }

    /**
     * Whatever f.if__2 returns is the factory to keep using for further configuration.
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
     * The Uri and the raw Map are handed on with this factory and are not examined here.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return f.do__2(this, uri, map);
    }
}
