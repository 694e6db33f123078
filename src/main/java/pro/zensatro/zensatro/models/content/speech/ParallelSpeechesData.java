package pro.zensatro.zensatro.models.content.speech;

import java.util.List;

/**
 * A speech together with the top-level speeches that overlap it in time.
 */
public class ParallelSpeechesData {

    private Speech currentSpeech;

    private List<Speech> parallelSpeeches;

    public ParallelSpeechesData(Speech currentSpeech, List<Speech> parallelSpeeches) {
        this.currentSpeech = currentSpeech;
        this.parallelSpeeches = parallelSpeeches;
    }

    public Speech getCurrentSpeech() {
        return currentSpeech;
    }

    public List<Speech> getParallelSpeeches() {
        return parallelSpeeches;
    }
}
