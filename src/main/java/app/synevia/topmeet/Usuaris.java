/*
 * Plain holder for one user record, with every field a string that stays null until set.
 * Solicitudes fills id, name, age, city and image from each JSON entry and passes the list to its
 * adapter.
 */
package app.synevia.topmeet;

public class Usuaris {
    private String nom;
    private String Imagen;
    private String idUsuari;
    /**
     * Age is kept as text, exactly as read from the JSON, with no numeric check.
     */
    private String Edat;
    private String Ciutat;
    private String Estado;
    private String CorreuUsuLoguejat;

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

    private String Correu;

    public String getCorreu() {
        return Correu;
    }

    public void setCorreu(String correu) {
        Correu = correu;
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
        Edat = edat;
    }

    public String getCiutat() {
        return Ciutat;
    }

    public void setCiutat(String ciutat) {
        Ciutat = ciutat;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }

    public String getEstado() {
        return Estado;
    }
    public void setEstado(String estado) {
        Estado = estado;
    }
}
