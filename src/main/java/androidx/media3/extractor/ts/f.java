/*
 * Builds TsExtractor instances through if__2, giving each the SubtitleParser.Factory fixed at
 * construction. The setters and the Uri-aware overload pass this instance to static helpers on
 * androidx.media3.extractor.f and return their result; none of them changes the stored factory.
 */
package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class f implements ExtractorsFactory {
    /**
     * Final and assigned only in the constructor, so every extractor this instance makes receives
     * the same object, null included.
     */
    public final SubtitleParser.Factory do__2;

    /**
     * Keeps the argument as passed, with no null check.
     */
    public f(SubtitleParser.Factory subtitleParserFactory) {
        this.do__2 = subtitleParserFactory;
    }

    /**
     * Reads the field on each call, so all TsExtractor arrays from one instance share one
     * SubtitleParser.Factory.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return TsExtractor.if__2(this.do__2);
    }

    /**
     * The helper must be named in full because this class is itself called f, so the bare name
     * would refer to it.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int samplingFlags) {
        return androidx.media3.extractor.f.if__2(this, samplingFlags);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean textTrackTranscodingEnabled) {
        return androidx.media3.extractor.f.for_(this, textTrackTranscodingEnabled);
    }

    /**
     * Returns what f.new_ gives back; the final field above is not reassigned.
     */
    @Override // androidx.media3.extractor.ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return androidx.media3.extractor.f.new_(this, subtitleParserFactory);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return androidx.media3.extractor.f.do__2(this, uri, map);
    }
}
