package simulation;

/**
 * Interface à implémenter pour tout écouteur de la simulation.
 */
public interface _SimulationSpecListener {

    /**
     * Méthode executée lors d'un changement d'état de la simulation.
     *
     * @param blSimulating true si une simulation est en cours.
     */
    void onSimulationStateChanged(boolean blSimulating);

    /**
     * Méthode executée au début d'une distribution d'un objet dans l'image.
     */
    void onSimulationStartDistribution();

    /**
     * Méthode executée au début d'une génération d'une liste d'objet.
     */
    void onSimulationStartGeneration();

    /**
     * Méthode executée au début d'une noisification de l'image.
     */
    void onSimulationStartNoisation();

    /**
     * Méthode executée au début d'une normalisation de l'image.
     */
    void onSimulationStartNormalization();

    /**
     * Méthode executée à un changement de source de la liste.
     */
    void onSimulationComponentsListChanged();

    /**
     * Méthode executée à un changement de nombre de source de la liste.
     *
     * @param iGeneratedNumber Le nombre d'objet généré actuellement.
     */
    void onSimulationGeneratedComponentsChanged(int iGeneratedNumber);
}
