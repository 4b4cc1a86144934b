/*
 * Makes sure a text-to-speech voice skin is stored locally for each language passed to the
 * constructor, then hands out those skins by language code. The work runs as a callback chain that
 * the constructor starts: the finished catalog download calls ExtractLanguageIdFromCatalog, which
 * maps each language to a catalog id and then calls DownloadSupportedVoices. The callbacks of
 * DownloadSupportedVoices count each finished skin. GetVoiceSkin returns null until that count
 * equals the number of languages.
 */
package it.ralletix.aprilia.navigator.navigation;

import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;
import com.here.android.mpa.guidance.VoiceSkin;

import it.ralletix.aprilia.navigator.logger.NavigatorLogger;

import java.util.List;

public class VoiceManager {

    VoiceCatalog m_voiceCatalog;

    /**
     * Number of languages whose skin is local or has finished downloading. With an empty language
     * array the manager is ready at once, because 0 equals the length 0.
     */
    int m_voiceSkinDownloaded;

    String[] m_supportedLanguagesArray;
    /**
     * Catalog id for the language at the same index of m_supportedLanguagesArray.
     */
    long[] m_languagesIdArray;

    public boolean AreVoiceSkinReady(){
        return m_voiceSkinDownloaded == m_supportedLanguagesArray.length;
    }

    public VoiceManager(String[] supportedLanguages){

        m_voiceSkinDownloaded = 0;

        m_supportedLanguagesArray = new String[supportedLanguages.length];
        m_languagesIdArray = new long[supportedLanguages.length];

        // The array is copied element by element, so later changes to the caller's array do not
        // reach this manager.
        for( int i = 0; i < supportedLanguages.length; ++i ){
            m_supportedLanguagesArray[i] = supportedLanguages[i];
        }

        m_voiceCatalog = VoiceCatalog.getInstance();

        // This starts the asynchronous chain right away, so no skin is ready when the constructor
        // returns.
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

    public VoiceSkin GetVoiceSkin(String language){

        // While the skins are not ready this returns null without logging anything.
        if( AreVoiceSkinReady() ){

            for( int i = 0; i < m_supportedLanguagesArray.length; ++i ){

                // The match ignores case, so "ENG" and "eng" find the same entry.
                if( m_supportedLanguagesArray[i].compareToIgnoreCase(language) == 0){

                    return m_voiceCatalog.getLocalVoiceSkin(m_languagesIdArray[i]);
                }

            }

            NavigatorLogger.logger.LogError("Language \""+language+"\" not supported in VoiceManager");
        }

        return null;
    }



    void ExtractLanguageIdFromCatalog(){
        VoiceCatalog voiceCatalog = VoiceCatalog.getInstance();
        List<VoicePackage> voicePackages = voiceCatalog.getCatalogList();


        for( int i = 0; i < m_supportedLanguagesArray.length; ++i ){

            long languageId = -1;
            boolean langFound = false;

            String lang = m_supportedLanguagesArray[i];
            for (VoicePackage vp : voicePackages) {
                // The first text-to-speech package whose MARC code matches, ignoring case,
                // supplies the id.
                if (vp.getMarcCode().compareToIgnoreCase(lang) == 0 && vp.isTts()) {
                    languageId = vp.getId();
                    langFound = true;
                    break;
                }
            }

            // A single missing language stops the whole extraction before DownloadSupportedVoices
            // runs, so no skin is downloaded and AreVoiceSkinReady stays false.
            if( !langFound ){
                NavigatorLogger.logger.LogError("Language \""+lang+"\" not found in voice catalog");
                return;
            }

            m_languagesIdArray[i] = languageId;
        }

        DownloadSupportedVoices();
    }

    void DownloadSupportedVoices(){

        // The counter is reset so that a repeated call counts from zero.
        m_voiceSkinDownloaded = 0;

        for( int i = 0; i < m_languagesIdArray.length; ++i ){

            // The id is copied into a final local so the download callback can capture it and name
            // the skin that failed.
            final long languageId = m_languagesIdArray[i];

            boolean localVoiceSkinExist = m_voiceCatalog.isLocalVoiceSkin(languageId);
            if( !localVoiceSkinExist ) {
                m_voiceCatalog.downloadVoice(languageId, new VoiceCatalog.OnDownloadDoneListener() {
                    @Override
                    public void onDownloadDone(VoiceCatalog.Error error) {
                        if (error != VoiceCatalog.Error.NONE) {
                            NavigatorLogger.logger.LogError("Voice Skin \""+languageId+"\" download failed with error: "+  error.name()  );
                        } else {
                            ++m_voiceSkinDownloaded;
                        }
                    }
                });
            }else{
                // Example: with 3 languages of which 2 are already local, the counter is 2 after
                // the loop and becomes 3 when the download reports NONE. A failed download leaves
                // it at 2.
                ++m_voiceSkinDownloaded;
            }

        }
    }

}
