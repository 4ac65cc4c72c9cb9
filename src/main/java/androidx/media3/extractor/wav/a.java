/*
 * Exposes WavExtractor through the extractor-factory interface. The no-argument createExtractors
 * returns the array built by WavExtractor.do__2. Every other ExtractorsFactory method passes this
 * factory and its argument to a static helper on f and returns whatever that helper gives back.
 */
package androidx.media3.extractor.wav;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.f;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.List;
import java.util.Map;

/** Factory for {@link WavExtractor} instances. */
public final class a implements ExtractorsFactory {
  @Override
  public final Extractor[] createExtractors() {
    return WavExtractor.do__2();
  }

  @Override
  public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(
      int codecsToParseWithinGopSampleDependencies) {
    return f.if__2(this, codecsToParseWithinGopSampleDependencies);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(
      boolean textTrackTranscodingEnabled) {
    return f.for_(this, textTrackTranscodingEnabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
    return f.new_(this, subtitleParserFactory);
  }

  /**
   * Deprecation warnings are suppressed only for this URI-and-headers overload, which hands both
   * values to f along with this factory.
   */
  @SuppressWarnings("deprecation")
  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return f.do__2(this, uri, responseHeaders);
  }
}
