/*
 * Single-language form of the voice setup. DownloadVoiceLanguage stores the wanted language and
 * starts the catalog download. The download's callback resolves that language to a text-to-speech
 * catalog id, falling back to "eng", and then makes sure that skin is stored locally. GetVoiceSkin
 * returns null until the skin is known to be local, and because every step runs in a callback, no
 * skin is available when DownloadVoiceLanguage returns.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;
import com.here.android.mpa.guidance.VoiceSkin;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;

import java.util.List;

public class VoiceManager2 {

    VoiceCatalog m_voiceCatalog;
    String m_voiceLanguage;
    long m_languageId;
    /**
     * Becomes true once the skin is local. It is set back to false at the start of each
     * DownloadSupportedVoices call.
     */
    boolean m_voiceSkinDownloaded = false;



    /**
     * The constructor starts no download; nothing happens until DownloadVoiceLanguage is called.
     */
    public VoiceManager2(){
        m_voiceCatalog = VoiceCatalog.getInstance();

    }

    boolean AreVoiceSkinReady(){
        return m_voiceSkinDownloaded;
    }


    public void DownloadVoiceLanguage( String language ){
        // The language is stored before the download starts because the catalog callback reads it.
        m_voiceLanguage = language;
        DownloadCatalog();
    }

    public void DownloadCatalog() {
        m_voiceCatalog.downloadCatalog(new VoiceCatalog.OnDownloadDoneListener() {
            @Override
            public void onDownloadDone(VoiceCatalog.Error error) {
                if (error == VoiceCatalog.Error.NONE) {
                    ExtractLanguageIdFromCatalog();
                }
                else
                {
                    NavigatorLogger.logger.LogError("Voice Catalog download failed with error: "+  error.name()  );
                }

            }
        });
    }

    public VoiceSkin GetVoiceSkin(){

        if( AreVoiceSkinReady() ){

            return m_voiceCatalog.getLocalVoiceSkin(m_languageId);
        }

        return null;
    }



    /**
     * Sets m_languageId from the first text-to-speech package whose MARC code matches, ignoring
     * case. When nothing matches it returns false and leaves m_languageId unchanged.
     */
    boolean ExtractLanguageIdFromCatalog(String language)
    {
        VoiceCatalog voiceCatalog = VoiceCatalog.getInstance();
        List<VoicePackage> voicePackages = voiceCatalog.getCatalogList();


        boolean langFound = false;

        for (VoicePackage vp : voicePackages) {
            if (vp.getMarcCode().compareToIgnoreCase(language) == 0 && vp.isTts()) {
                m_languageId = vp.getId();
                langFound = true;
                break;
            }
        }

        return langFound;
    }

    boolean ExtractLanguageIdFromCatalog(){

        // fall back to English when the requested language is not available
        boolean language_is_ok = ExtractLanguageIdFromCatalog( m_voiceLanguage );
        if( !language_is_ok){
            m_voiceLanguage = "eng";
            language_is_ok = ExtractLanguageIdFromCatalog( m_voiceLanguage );
        }

        // If neither the requested language nor the fallback is found, this returns false and
        // starts no download. The catalog callback does not use the result, so the failure shows
        // only as GetVoiceSkin returning null.
        if( language_is_ok ) {
            DownloadSupportedVoices();
            return true;
        }

        return false;
    }

    void DownloadSupportedVoices(){

            final long languageId = m_languageId;
            // The flag is cleared first so that GetVoiceSkin returns null while a new download is
            // in progress.
            m_voiceSkinDownloaded = false;

            boolean localVoiceSkinExist = m_voiceCatalog.isLocalVoiceSkin(languageId);
            if( !localVoiceSkinExist ) {
                m_voiceCatalog.downloadVoice(languageId, new VoiceCatalog.OnDownloadDoneListener() {
                    @Override
                    public void onDownloadDone(VoiceCatalog.Error error) {
                        if (error != VoiceCatalog.Error.NONE) {
                            NavigatorLogger.logger.LogError("Voice Skin \""+m_languageId+"\" download failed with error: "+  error.name()  );
                        } else {
                            m_voiceSkinDownloaded = true;
                        }
                    }
                });
            }else{
                // A skin that is already local needs no download, so it is marked ready at once.
                m_voiceSkinDownloaded = true;
            }
    }

}
