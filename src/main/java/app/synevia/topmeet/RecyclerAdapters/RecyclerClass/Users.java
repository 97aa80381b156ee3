/*
 * Holds one user's details as eight String fields, each read and written through a plain getter
 * and setter pair that stores whatever is passed, including null, without checks or conversion.
 */
package app.synevia.topmeet.RecyclerAdapters.RecyclerClass;

public class Users {

    private String CorreuUsuLoguejat;
    private String idUsuari;
    private String Correu;
    private String nom;
    /**
     * Age is kept as text, so any caller needing a number must parse it and handle non-numeric
     * values itself.
     */
    private String Edat;
    private String Ciutat;
    private String Imagen;
    private String Estado;

    public String getCorreuUsuLoguejat() {
        return CorreuUsuLoguejat;
    }

    public void setCorreuUsuLoguejat(String correuUsuLoguejat) {
        CorreuUsuLoguejat = correuUsuLoguejat;
    }

    public String getIdUsuari() {
        return idUsuari;
    }

    public void setIdUsuari(String idUsuari) {
        this.idUsuari = idUsuari;
    }

    public String getCorreu() {
        return Correu;
    }

    public void setCorreu(String correu) {
        this.Correu = correu;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getEdat() {
        return Edat;
    }

    public void setEdat(String edat) {
        this.Edat = edat;
    }

    public String getCiutat() {
        return Ciutat;
    }

    public void setCiutat(String ciutat) {
        this.Ciutat = ciutat;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        this.Imagen = imagen;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        this.Estado = estado;
    }

    /**
     * The void return type makes this an ordinary no-op method rather than a constructor, so
     * instances come only from the implicit no-argument constructor.
     */
    public void Users() {}

}
